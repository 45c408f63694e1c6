/*
 * Keeps a navigation bar's selection in step with a NavController. On each destination change it
 * checks every menu item whose id matches a destination in the sequence hasDestinationWithId
 * builds from the new one. The bar is held weakly, and once it has been collected the listener
 * removes itself from navController.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

// Checks the menu item of the navigation bar that matches the current destination
class NavigationViewUpdater(
    val viewRef: WeakReference<NavigationBarView>,
    val navController: NavHostController
) : NavController.OnDestinationChangedListener {
    /**
     * Forwards the three-argument callback to the two-argument overload, ignoring the arguments
     * bundle.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) =
        onDestinationChanged(controller, destination)

    fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination
    ) {
        val view: NavigationBarView? = viewRef.get()
        if (view == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }
        // Graph destinations are skipped, so the checked item stays as it was.
        if (destination is NavGraph) {
            return
        }
        val menu = view.menu
        var h = 0
        val size = menu.size()
        // Every item is visited and each match is checked; items are never unchecked here.
        while (h < size) {
            val item = menu.getItem(h)
            if (destination.hasDestinationWithId(item.itemId)) {
                item.isChecked = true
            }
            h++
        }
    }
}
