package app.navigation

import androidx.navigation.NavDestination
import app.nav.viewmodel.NavHierarchyRoot
import app.sequence.SequenceUtils

// True if a destination in the sequence built from this one has the given id
fun NavDestination.hasDestinationWithId(destinationId: Int): Boolean {
    // Returns true at the first match, so the sequence is walked only as far as needed.
    SequenceUtils.generateSequence(NavHierarchyRoot.select, this).iterator().forEach {
        if ((it as NavDestination).id == destinationId) {
            return true
        }
    }
    // No destination in the sequence has the id.
    return false
}
