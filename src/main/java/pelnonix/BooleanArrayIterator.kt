/*
 * Walks a BooleanArray from index zero in order; past the end, nextBoolean moves index back to
 * size and throws NoSuchElementException, so hasNext stays false.
 */
package pelnonix

import java.util.NoSuchElementException

import kotlin.collections.BooleanIterator

class BooleanArrayIterator(private val array: BooleanArray) : BooleanIterator() {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun nextBoolean(): Boolean {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
