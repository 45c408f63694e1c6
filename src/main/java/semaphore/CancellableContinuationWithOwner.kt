package semaphore

import kotlinx.coroutines.CancellableContinuation

/**
 * A waiter for a [MutexImpl] together with the owner it will lock for.
 */
class CancellableContinuationWithOwner(
    @JvmField val cont: CancellableContinuation<Unit>,
    @JvmField val owner: Any?
)
