/*
 * Gives ViewTreeIterator a child iterator for a ViewGroup, or null for a leaf so that descent
 * stops.
 */
package app.window

import android.view.View
import android.view.ViewGroup

object ChildrenIteratorFactory : (View) -> ViewGroupChildIterator? {
    override fun invoke(view: View): ViewGroupChildIterator? {
        if (view !is ViewGroup) return null
        return ViewGroupChildIterator(view)
    }
}
