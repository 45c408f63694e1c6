package app.crash2

import app.core.AnalyticsConfig
import app.crash.CollectionsHelper
import app.crash.CrashReportType
import app.crash.CrashReporter
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps track of the objects whose throwables were reported with [report]
 * so that they can be ignored afterwards.
 */
object CrashShield {

    @JvmField
    val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    /**
     * If CrashShield is disabled then all calls to [report] will be ignored
     */
    @JvmField
    var enabled = false

    /**
     * @return true if the object is being ignored,
     * meaning a throwable has already been reported using [report]
     */
    @JvmStatic
    fun isIgnored(obj: Any): Boolean {
        return ignoredObjects.contains(obj)
    }

    /**
     * Marks the object as ignored and, when reporting is allowed,
     * logs the throwable and saves it as a CrashShield report
     */
    @JvmStatic
    fun report(obj: Any, throwable: Throwable?) {
        if (!enabled) return

        ignoredObjects.add(obj)

        if (AnalyticsConfig.isEnabled) {
            CrashReporter.logError(throwable)
            CollectionsHelper.create(throwable, CrashReportType.CrashShield).send()
        }
    }
}
