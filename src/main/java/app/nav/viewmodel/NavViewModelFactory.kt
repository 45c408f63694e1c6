/*
 * A ViewModelProvider.Factory in which kind chooses what each of the three create overloads
 * returns. Some kinds are handled by one overload, which hands the others on to another overload.
 */
package app.nav.viewmodel

import androidx.appcompat.view.menu.e_2
import androidx.fragment.app.j0_2
import androidx.lifecycle.N_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import q0.d_2
import kotlin.reflect.KClass

/**
 * Shared view model factory; [kind] selects which view model it creates.
 */
@Suppress("UNCHECKED_CAST")
class NavViewModelFactory(@JvmField val kind: Int) : ViewModelProvider.Factory {

    /**
     * Kind 2 is built only here. Other kinds fall through to the one-argument overload, so kind 0
     * gives a NavControllerViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when (kind) {
            2 -> N_2() as T
            else -> create(modelClass)
        }
    }

    /**
     * Kind 3 goes through the Class overload with extras and then reaches reflection in the
     * one-argument overload. Other kinds go to e_2.a.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return when (kind) {
            3 -> create(modelClass.java, extras)
            else -> e_2.a(this, modelClass, extras) as T
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            0 -> NavControllerViewModel() as T
            1 -> j0_2(true) as T
            // Kind 2 throws on this path, so it works only through an overload that takes
            // CreationExtras.
            2 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            // The class needs a no-argument constructor that can be reached by reflection. Each of
            // the three checked failures is wrapped in a RuntimeException that names the class.
            3 -> try {
                // Reflective creation through the no-argument constructor
                modelClass.getDeclaredConstructor().newInstance()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
            else -> d_2() as T
        }
    }

    /**
     * sFactory is a mutable static slot that starts null and is not assigned within this class.
     */
    companion object {
        @JvmField
        var sFactory: NavViewModelFactory? = null
    }
}
