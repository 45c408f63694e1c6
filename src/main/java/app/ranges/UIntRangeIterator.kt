/*
 * Yields first, then adds step on each call with Int wraparound. hasNext returns finished, which
 * is cleared when the value equal to UInt.MAX_VALUE is yielded, so the following call throws
 * NoSuchElementException.
 */
package app.ranges

class UIntRangeIterator(first: Int, val step: Int) : Iterator<UInt> {
    val first = first
    var finished = if (step > 0) first.toUInt() <= UInt.MAX_VALUE else first.toUInt() >= UInt.MAX_VALUE
    var next = if (finished) first else -1
    override fun hasNext(): Boolean { return finished }
    override fun next(): UInt {
        val nextVal = next
        if (nextVal == UInt.MAX_VALUE.toInt()) if (!finished) throw NoSuchElementException() else finished = false
        else next += step
        return nextVal.toUInt()
    }
}
