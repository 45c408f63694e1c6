@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.google.firebase.sessions

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the suspended state of an [InstallationId.Companion] create call.
 */
class InstallationIdContinuation(
    val companion: InstallationId.Companion,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var savedState: Any? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the resumed outcome for create to read when it re-enters.
        this.result = result.value
        // Setting the sign bit marks this as a resumed call, per the Kotlin coroutine
        // state-machine convention.
        this.label = this.label or Int.MIN_VALUE
        // Re-enters create with this continuation; the first argument is not read on resume.
        return (companion::create as Function2<Any?, Continuation<Any?>, Any?>).invoke(null, this)
    }
}
