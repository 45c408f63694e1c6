/*
 * A suspend block whose create captures the preferences to edit and whose invokeSuspend writes
 * value with n_2.a, finishing without ever suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.google.firebase.sessions

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import preferences.SessionPreferences

class SessionDataWriter(
    val value: String,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var data: Any? = null

    /**
     * Each call runs a new copy through to completion.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (this.create(p1, p2 as Continuation<*>) as SessionDataWriter).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val s = SessionDataWriter(this.value, completion as Continuation<Any?>)
        // Must be set before invokeSuspend runs, since that step casts data to SessionPreferences
        // and fails on anything else.
        s.data = value
        return s as Continuation<Unit>
    }

    // Stores the session id in the preferences passed to create.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        (this.data as SessionPreferences).set(n_2.a, this.value)
        return Unit
    }
}
