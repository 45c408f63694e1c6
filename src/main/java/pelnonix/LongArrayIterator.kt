/*
 * Steps through a LongArray once in order; an out-of-range nextLong keeps index at size and throws
 * NoSuchElementException.
 */
package pelnonix

import java.util.NoSuchElementException

import kotlin.collections.LongIterator

class LongArrayIterator(private val array: LongArray) : LongIterator() {
    private var index = 0
    override fun hasNext() = index < array.size

    override fun nextLong(): Long {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }

}
