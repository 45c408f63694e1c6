/*
 * Iterates an IntArray from index zero; a nextInt call past the last element restores index and
 * rethrows as NoSuchElementException, so hasNext stays false.
 */
package pelnonix

import java.util.NoSuchElementException

import kotlin.collections.IntIterator

class IntArrayIterator(private val typedArray: IntArray) : IntIterator() {
    private var index = 0
    override fun nextInt(): Int {
        try {
            return typedArray[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun hasNext() = index < typedArray.size
}
