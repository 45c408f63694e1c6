/*
 * On invoke it calls unlock(null) on owner; for any index other than 0 it first sets
 * MutexImpl.owner to null for owner, then unlocks.
 */
package semaphore

class CancelHandler(
    private val owner: MutexImpl,
    private val segment: CancellableContinuationWithOwner,
    private val index: Int
) : (Throwable) -> Unit {

    override fun invoke(value: Throwable) {
        when (index) {
            0 -> owner.unlock(null)
            else -> {
                MutexImpl.owner.set(owner, null)
                owner.unlock(null)
            }
        }
    }
}
