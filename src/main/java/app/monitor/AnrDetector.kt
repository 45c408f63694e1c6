/*
 * Saves an ANR report when the system lists this app's own process as not responding. It walks
 * ActivityManager's error-state list, turns the main thread's current stack into a JSON array
 * string, and saves it through CollectionsHelper with the process's short message. Nothing runs
 * while CrashShield ignores this class, and any Throwable goes to CrashShield.report.
 */
package app.monitor

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.adapter.TraceCache
import app.crash2.CrashShield
import app.helpers.CollectionsHelper
import app.util2.InstrumentUtils
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object AnrDetector {
    private val uid = Process.myUid()

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * JSON text of the last saved main-thread stack. The same stack seen on a later call is not
     * saved again, so a hang that stays on one stack is saved once.
     */
    private var lastTrace = ""

    private val traceCache: TraceCache = TraceCache(16)

    @JvmStatic
    fun checkAnr(manager: ActivityManager) {
        if (CrashShield.isIgnored(AnrDetector::class.java)) {
            return
        }

        try {
            val processes: List<ActivityManager.ProcessErrorStateInfo>? = manager.processesInErrorState
            if (processes != null) {
                for (process: ActivityManager.ProcessErrorStateInfo in processes) {
                    if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                        process.uid == uid) {
                        val mainThread = Looper.getMainLooper().thread
                        val stacktrace: JSONArray = JSONArray()
                        for (element: StackTraceElement in mainThread.stackTrace) {
                            stacktrace.put(element.toString())
                        }
                        val stacktraceString = stacktrace.toString()
                        // Saved only when the stack differs from the last one and the
                        // InstrumentUtils check on the main thread passes. lastTrace changes only
                        // when a report is saved.
                        if (stacktraceString != lastTrace && InstrumentUtils.hasFacebookCaller(mainThread)) {
                            lastTrace = stacktraceString
                            CollectionsHelper.create(process.shortMsg, stacktraceString).save()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            CrashShield.report(AnrDetector::class.java, t)
        }
    }
}
