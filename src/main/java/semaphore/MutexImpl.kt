/*
 * Pairs a coroutine Mutex with a volatile holder field; unlock clears holder, then releases the
 * lock for that owner, and the companion's field updater lets callers change holder atomically.
 */
package semaphore

import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A mutex that remembers which owner holds it.
 */
class MutexImpl(locked: Boolean) {

    private val mutex = Mutex(locked)

    @Volatile
    @JvmField
    var holder: Any? = null

    fun unlock(owner: Any?) {
        // Cleared before the release, so the next locker never has its owner wiped afterwards.
        holder = null
        mutex.unlock(owner)
    }

    companion object {
        @JvmField
        val owner: AtomicReferenceFieldUpdater<MutexImpl, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(MutexImpl::class.java, Any::class.java, "holder")
    }
}
