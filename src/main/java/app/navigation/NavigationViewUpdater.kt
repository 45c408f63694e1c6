package app.navigation

import app.nav.viewmodel.NavController
import app.nav.viewmodel.NavDestination
import app.nav.viewmodel.NavGraph
import app.nav.viewmodel.NavHostController
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

// Checks the menu item of the navigation bar that matches the current destination
class NavigationViewUpdater(
    val viewRef: WeakReference<NavigationBarView>,
    val navController: NavHostController
) {
    fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination
    ) {
        // The view is held weakly. Once it has been collected, this listener removes itself so it
        // stops receiving destination changes.
        val view: NavigationBarView? = viewRef.get()
        if (view == null) {
            navController.listeners.remove(this)
            return
        }
        // A NavGraph destination leaves the current menu selection unchanged.
        if (destination is NavGraph) {
            return
        }
        val menu = view.menu
        var h = 0
        val size = menu.size()
        while (h < size) {
            val item = menu.getItem(h)
            // An item is checked if its id matches any destination in the sequence built from this
            // one, not only the destination itself.
            if (destination.hasDestinationWithId(item.itemId)) {
                item.isChecked = true
            }
            h++
        }
    }
}
