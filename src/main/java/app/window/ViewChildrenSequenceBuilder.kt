/*
 * Lazily yields a view, then all its descendants depth-first in pre-order.
 */
package app.window

import android.view.View
import android.view.ViewGroup

fun View.viewTreeSequence() = sequence<View> {
    yield(this@viewTreeSequence)
    if (this@viewTreeSequence !is ViewGroup) return@sequence
    yieldAll(ViewTreeIterator(ViewGroupChildIterator(this@viewTreeSequence)))
}
