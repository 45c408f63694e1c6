package app.window

import androidx.core.view.MenuProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The menu providers of a host, and the callback that rebuilds the host's menu when they change.
 */
class GroupListModel(@JvmField val runnable: Runnable) {

    @JvmField
    val listeners: MutableList<MenuProvider> = CopyOnWriteArrayList()

    fun removeObserver(observer: MenuProvider) {
        listeners.remove(observer)
        runnable.run()
    }
}
