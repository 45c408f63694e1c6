/*
 * Walks a ViewGroup's children by index and reads childCount on every hasNext(), so children added
 * ahead of the cursor are still seen.
 */
package app.window

import android.view.View
import android.view.ViewGroup

class ViewGroupChildIterator(val viewGroup: ViewGroup) : MutableIterator<View> {

    var index = 0

    override fun hasNext(): Boolean {
        val index = index
        val childCount = viewGroup.childCount
        return index < childCount
    }

    override fun next(): View {

        var i = index
        val next = viewGroup.getChildAt(i++)

        this.index = i
        return next ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        // Stepping back lets the child that shifts into the removed slot come next.
        val nextIndex = index - 1
        index = nextIndex
        viewGroup.removeViewAt(nextIndex)
    }

}
