/*
 * Walks a view tree depth-first in pre-order and keeps a stack of the parents' iterators. After
 * returning a view that has children, it descends into them. Otherwise it pops finished iterators,
 * so hasNext() on the current iterator answers for the whole tree.
 */
package app.window

import android.view.View

class ViewTreeIterator(rootIterator: ViewGroupChildIterator) : Iterator<View> {

    val stack = ArrayList<Iterator<View>>()

    var iterator: Iterator<View> = rootIterator

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): View {
        val next = iterator.next()

        val childIterator = ChildrenIteratorFactory(next)

        val stack = stack

        if (childIterator != null && childIterator.hasNext()) {
            stack.add(iterator)
            iterator = childIterator
        } else {
            while (!iterator.hasNext() && stack.isNotEmpty()) {
                iterator = stack.last()
                stack.removeLast()
            }
        }
        return next
    }

}
