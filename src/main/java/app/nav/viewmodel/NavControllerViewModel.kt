/*
 * Keeps ViewModelStores keyed by string in insertion order and clears all of them when this view
 * model is cleared.
 */
package app.nav.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

class NavControllerViewModel : ViewModel() {
    @JvmField
    val stores: LinkedHashMap<String, ViewModelStore> = LinkedHashMap()

    /**
     * Clears each store first so its view models are cleared too, then empties the map.
     */
    public override fun onCleared() {
        for (store in stores.values) {
            store.clear()
        }
        stores.clear()
    }

    /**
     * With keys "a" then "b" this gives a string such as "NavControllerViewModel{1b6d3586}
     * ViewModelStores (a, b)", with no comma after the last key.
     */
    override fun toString(): String = buildString {
        append("NavControllerViewModel{")
        append(Integer.toHexString(System.identityHashCode(this@NavControllerViewModel)))
        append("} ViewModelStores (")
        val it = stores.keys.iterator()
        while (it.hasNext()) {
            append(it.next())
            if (it.hasNext()) {
                append(", ")
            }
        }
        append(')')
    }
}
