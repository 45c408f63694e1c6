package app.nav.viewmodel

import androidx.navigation.NavDestination

/**
 * Steps from a navigation destination to the graph that holds it, up to the root.
 */
object NavHierarchyRoot {
    @JvmField
    val select: (NavDestination) -> NavDestination? = { it.parent }
}
