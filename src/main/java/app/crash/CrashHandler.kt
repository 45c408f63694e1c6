/*
 * Acts as an uncaught-exception handler that reports a crash only when some throwable in the cause
 * chain has a stack frame accepted by InstrumentUtils.isFacebookFrame. It then always passes the
 * crash on to the wrapped default handler, if there is one.
 */
package app.crash

import app.crash.CollectionsHelper
import app.crash.CrashReporter
import app.util2.InstrumentUtils
import app.crash.CrashReportType
import app.throttle.ThrottleFilter

class CrashHandler(val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    companion object {
        var instance: CrashHandler? = null
        val limiter: ThrottleFilter = ThrottleFilter(17)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Walk the cause chain and report once if any stack frame matches.
        var previous: Throwable? = null
        var current: Throwable? = throwable
        // The loop stops at the end of the chain, or when a throwable returns itself as its cause.
        while (current != null && current != previous) {
            val isFacebook = current.stackTrace.any { InstrumentUtils.isFacebookFrame(it) }
            if (isFacebook) {
                // Both the log entry and the report carry the top-level throwable, not the cause
                // whose frame matched.
                CrashReporter.logError(throwable)
                CollectionsHelper.create(throwable, CrashReportType.CrashReport).send()
                break
            }
            previous = current
            current = current.cause
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
