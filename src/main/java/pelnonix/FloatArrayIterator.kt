/*
 * Returns each float in index order; calling nextFloat at the end steps index back to size before
 * throwing NoSuchElementException.
 */
package pelnonix

import java.util.NoSuchElementException

import kotlin.collections.FloatIterator

class FloatArrayIterator(private val array: FloatArray) : FloatIterator() {
    private var index = 0
    override fun hasNext() = index < array.size

    override fun nextFloat(): Float {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
