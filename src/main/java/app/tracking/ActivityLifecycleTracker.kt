/*
 * Keeps tracking state in the companion object of a class with a private constructor. That state
 * is a single-thread scheduler, lock d, counters, a weak activity reference, a pending future c
 * and the volatile session f. c registers a lifecycle callback object with the application at most
 * once, guarded by g, and keeps its second argument in h; a cancels and clears c while holding d.
 */
package app.tracking

import R4.o_2
import R4.q
import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ActivityLifecycleTracker private constructor() {

    companion object {
        val a: String = ActivityLifecycleTracker::class.java.canonicalName
            ?: "com.facebook.appevents.internal.ActivityLifecycleTracker"

        val b: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor()

        val d: Any = Any()

        val e: AtomicInteger = AtomicInteger(0)

        var k: WeakReference<Activity>? = null

        @Volatile
        var c: ScheduledFuture<*>? = null

        var i: Long = 0L
        var h: String? = null

        val g: AtomicBoolean = AtomicBoolean(false)
        var j: Int = 0

        @Volatile
        var f: m_2? = null


        /**
         * Returns the session's e field as a UUID, or null when no session is set.
         */
        fun b(): UUID? = f?.e as UUID?

        fun a() {
            synchronized(d) {
                if (c != null) {
                    c?.cancel(false)
                }
                c = null
            }
        }

        fun c(application: Application, settingsLoadedCallback: String?) {
            if (g.compareAndSet(false, true)) {
                q.a(
                    D4.m_2(13), o_2.CodelessEvents
                )

                h = settingsLoadedCallback
                application.registerActivityLifecycleCallbacks(c_2())
            }
        }
    }
}
