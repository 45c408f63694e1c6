package app.sequence

import kotlin.sequences.Sequence

class GeneratorSequence<T : Any>(@JvmField val getInitialValue: () -> T?, @JvmField val getNextValue: (T) -> T?) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        // nextItem is non-null whenever the state is -1 or 1.
        var nextItem: T? = null
        // -2 before the first item, -1 when the next item must be computed, 0 at the end, 1 when an item is ready
        var nextState: Int = -2

        private fun calcNext() {
            // The first computation uses the seed function and later ones use the previous item. A
            // null result ends the sequence.
            nextItem = if (nextState == -2) getInitialValue() else getNextValue(nextItem!!)
            nextState = if (nextItem == null) 0 else 1
        }

        override fun next(): T {
            if (nextState < 0) calcNext()
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem!!
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            // Repeated hasNext calls compute the next item at most once.
            if (nextState < 0) calcNext()
            return nextState == 1
        }
    }
}
