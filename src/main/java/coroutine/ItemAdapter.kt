@file:OptIn(InternalCoroutinesApi::class)

package coroutine

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine that hands its final state to [resumeCancellableWith] when it completes and to
 * [resumeDirect] when it is resumed in place.
 */
abstract class ItemAdapter(context: CoroutineContext, initParentJob: Boolean) :
    AbstractCoroutine<Any?>(context, initParentJob, true) {

    open fun isDispatchNeeded(): Boolean = false

    open fun resumeCancellableWith(state: Any?) {}

    open fun resumeDirect(state: Any?) {}

    open fun getStackTraceElement(): StackTraceElement? = null

    override fun afterCompletion(state: Any?) = resumeCancellableWith(state)

    override fun afterResume(state: Any?) = resumeDirect(state)
}
