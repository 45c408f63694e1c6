/*
 * Wraps a delegate continuation as an ItemAdapter and exposes the delegate as its caller stack
 * frame. Dispatch is always reported as needed. Both resume paths convert the raw state to a
 * Result first, the cancellable path going through the intercepted delegate and
 * ContinuationResumer, and the direct path calling delegate.resumeWith.
 */
package coroutine

import coroutine.ItemAdapter
import coroutine.StateConversions
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class ResumableContinuation<T>(
    @JvmField val delegate: Continuation<T>,
    context: CoroutineContext,
) : ItemAdapter(context, true), CoroutineStackFrame {

    final override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    final override fun isDispatchNeeded(): Boolean = true

    override fun resumeCancellableWith(state: Any?) {
        val continuation = delegate.intercepted()
        ContinuationResumer.resumeCancellable(StateConversions.toResult(state), continuation)
    }

    override fun resumeDirect(state: Any?) {
        delegate.resumeWith(StateConversions.toResult(state))
    }
}
