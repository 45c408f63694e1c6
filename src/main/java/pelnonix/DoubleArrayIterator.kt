/*
 * Iterates a DoubleArray in order; on an empty array hasNext is false at once, and nextDouble
 * throws NoSuchElementException with index left at 0.
 */
package pelnonix

import java.util.NoSuchElementException

import kotlin.collections.DoubleIterator

class DoubleArrayIterator(private val array: DoubleArray) : DoubleIterator() {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun nextDouble(): Double {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
