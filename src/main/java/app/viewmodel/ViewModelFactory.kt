package app.viewmodel

import app.nav.viewmodel.NavViewModelFactory
import R.Provider2
import androidx.lifecycle.ViewModel

class ViewModelFactory(val modelClass: Class<*>, val provider: Provider2<ViewModel>): NavViewModelFactory(3) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(type: Class<T>): T {

        // Serves modelClass or any of its supertypes from provider; every other requested type
        // throws.
        if(type.isAssignableFrom(modelClass))
            return provider.get() as T
        throw IllegalArgumentException("Class name ${modelClass.name}")
    }
}
