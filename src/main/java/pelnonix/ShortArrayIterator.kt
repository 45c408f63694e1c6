/*
 * Yields the shorts of the array in index order; past the end, nextShort decrements index back to
 * size and throws NoSuchElementException.
 */
package pelnonix

import java.util.NoSuchElementException

import kotlin.collections.ShortIterator

class ShortArrayIterator(private val array: ShortArray) : ShortIterator() {
    private var index = 0
    override fun hasNext() = index < array.size

    override fun nextShort(): Short {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }

}
