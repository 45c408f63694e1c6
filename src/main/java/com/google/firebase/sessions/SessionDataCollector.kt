/*
 * A restartable suspend block that keeps datastore.firebaseSessionDataFlow under collection with a
 * SessionDataHandler and stays suspended until that collection finishes. Calling invoke builds a
 * fresh copy through create and starts it, so the state in label belongs to one run only.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.google.firebase.sessions

import collectors.SessionDataHandler
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

class SessionDataCollector(
    val datastore: SessionDatastoreImpl,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (this.create(p1, p2 as Continuation<*>) as SessionDataCollector).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SessionDataCollector(this.datastore, completion as Continuation<Any?>) as Continuation<Unit>
    }

    // Label 0 starts collecting the session data flow; label 1 resumes once collection ends.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val datastore = this.datastore
                val flowCollector = SessionDataHandler(datastore, 1)
                // Set before collect so that a resume after suspension goes to the label 1 branch
                // instead of starting a second collection.
                this.label = 1
                val collect = datastore.firebaseSessionDataFlow::collect as Function2<Any?, Continuation<Any?>, Any?>
                // Returning the suspension marker hands control back to the caller; if collect
                // finishes at once, execution falls through to return Unit.
                if (collect.invoke(flowCollector, this) === suspended) {
                    return suspended
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
