/*
 * Runnable that does one of two jobs, chosen by its constructor. The Context form maintains the
 * session in ActivityLifecycleTracker.f: it creates one when none exists, replaces it after a gap
 * longer than the timeout, or increments its a after a gap over one second. It then stamps the
 * time and calls p. The l_2 form queues a u_2 carrying the result and time under a fresh id from
 * G, and calls A.e when the result is e0 itself.
 */
package app.tracking

import A0.u_2
import C0.l_2
import R4.w_2
import android.content.Context

class a_2 : Runnable {

    // Chooses the work done in run(): 0 updates the session, 1 posts the dispatch
    val a: Int
    /**
     * run casts q and r back according to the mode: entry and result in mode 1, application id and
     * context in mode 0.
     */
    val q: Any?
    val r: Any?
    val b: Long

    constructor(dispatchEntry: l_2, result: Any?, timeStamp: Long) {
        this.a = 1
        this.q = dispatchEntry
        this.r = result
        this.b = timeStamp
    }

    constructor(context: Context, applicationId: String, timeStamp: Long) {
        this.a = 0
        this.q = applicationId
        this.r = context
        this.b = timeStamp
    }

    override fun run() {
        if (a == 0) {
            val timeStamp = b
            val applicationId = q as String
            val context = r as Context
            val currentSession = ActivityLifecycleTracker.f
            // If a session exists but has no last event time, neither branch runs; only the stamp
            // and p below apply.
            val currentSessionLastEventTime = currentSession?.c as Long?
            if (ActivityLifecycleTracker.f == null) {
                ActivityLifecycleTracker.f = m_2(timeStamp, null)
                n_2.b(
                    context, applicationId, ActivityLifecycleTracker.h)
            } else if (currentSessionLastEventTime != null) {
                val interruptionDuration = timeStamp - currentSessionLastEventTime
                val sessionInfoSessionTimeout =
                    w_2.b(C4.t_2.b())?.b ?: 60
                // The timeout is multiplied by 1000 before the comparison. With the default of 60,
                // a 61,000 gap starts a new session, a 5,000 gap only increments a, and a gap of
                // 1,000 or less changes neither.
                if (interruptionDuration > sessionInfoSessionTimeout * 1000) {
                    n_2.d(
                        applicationId,
                        ActivityLifecycleTracker.f,
                        ActivityLifecycleTracker.h)
                    n_2.b(
                        context, applicationId, ActivityLifecycleTracker.h)
                    ActivityLifecycleTracker.f = m_2(timeStamp, null)
                } else if (interruptionDuration > 1000) {
                    ActivityLifecycleTracker.f?.let { it.a++ }
                }
            }
            ActivityLifecycleTracker.f?.c = timeStamp
            ActivityLifecycleTracker.f?.p()
        } else {
            val foregroundAppEntry = q as l_2
            val appCore = foregroundAppEntry.c.a
            val actionQueue = appCore.G
            val actionId = actionQueue.K()
            val result = r
            val timeStamp = b
            val callbackDispatcherEntry = u_2(actionId, result, timeStamp)
            actionQueue.L(actionId, 26, callbackDispatcherEntry)
            if (appCore.e0 === result) {
                val currentStage = A0.w_2(1)
                appCore.A.e(26, currentStage)
            }
        }
    }
}
