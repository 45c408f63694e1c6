/*
 * Iterates a CharArray front to back; an overrun undoes its increment, so index never passes size,
 * and then throws NoSuchElementException.
 */
package pelnonix

import java.util.NoSuchElementException

import kotlin.collections.CharIterator

class CharArrayIterator(private val array: CharArray) : CharIterator() {
    private var index = 0
    override fun hasNext() = index < array.size

    override fun nextChar(): Char {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
