package semaphore

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * One segment of a semaphore's waiter queue: its id, the segment before it and its slots.
 */
class SemaphoreSegment(
    @JvmField val id: Long,
    @JvmField val prev: SemaphoreSegment?,
    @JvmField var pointers: Int
) {
    @JvmField
    val acquirers = AtomicReferenceArray<Any?>(16)
}
