/*
 * Yields first, then adds step on each call with Long wraparound. hasNext returns finished, which
 * is cleared once the value equal to ULong.MAX_VALUE is yielded, after which next throws
 * NoSuchElementException.
 */
package app.ranges

class ULongRangeIterator(first: Long, val step: Long) : Iterator<ULong> {
    val first = first
    var finished = if (step > 0) ULong.MAX_VALUE >= first.toULong() else ULong.MAX_VALUE <= first.toULong()
    var next = if (finished) first else -1L
    override fun hasNext(): Boolean { return finished }
    override fun next(): ULong {
        val nextVal = next
        if (nextVal.toULong() == ULong.MAX_VALUE) if (!finished) throw NoSuchElementException() else finished = false
        else next += step
        return nextVal.toULong()
    }
}
