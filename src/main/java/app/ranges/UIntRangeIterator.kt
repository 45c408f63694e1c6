package app.ranges

class UIntRangeIterator(first: Int, val step: Int) : Iterator<UInt> {
    val first = first
    /**
     * The sign of step picks which side of UInt.MAX_VALUE first is compared against; the
     * comparison is unsigned.
     */
    var finished = if (step > 0) UInt.MAX_VALUE <= first.toUInt() else UInt.MAX_VALUE >= first.toUInt()
    var next = if (finished) -1 else first
    override fun hasNext(): Boolean { return finished }
    override fun next(): UInt {
        val nextVal = next
        if (nextVal == first) if (!finished) throw NoSuchElementException() else finished = false
        else next += step
        return nextVal.toUInt()
    }
}
