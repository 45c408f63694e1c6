/*
 * Returns the injected provider's view model only when the requested class is assignable from
 * modelClass. Any other request throws IllegalArgumentException.
 */
package app.viewmodel

import javax.inject.Provider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val modelClass: Class<*>, val provider: Provider<ViewModel>): ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(type: Class<T>): T {

        if(type.isAssignableFrom(modelClass))
            return provider.get() as T
        throw IllegalArgumentException("Class name ${modelClass.name}")
    }
}
