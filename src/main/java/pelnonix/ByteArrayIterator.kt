/*
 * Yields each byte of the array in order; a call past the end restores index to size and throws
 * NoSuchElementException.
 */
package pelnonix

import kotlin.collections.ByteIterator

class ByteArrayIterator(private val array: ByteArray) : ByteIterator() {
    private var index = 0
    override fun hasNext() = index < array.size

    override fun nextByte(): Byte {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }

}
