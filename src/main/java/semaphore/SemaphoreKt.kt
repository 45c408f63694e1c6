package semaphore

/**
 * Owner of the segment factory that [SegmentCreatorRef] refers to.
 */
object SemaphoreKt {
    @JvmStatic
    fun createSegment(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)
}
