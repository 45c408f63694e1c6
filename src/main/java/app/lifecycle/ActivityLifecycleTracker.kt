/*
 * Attaches a FragmentLifecycleAdapter to each newly created activity that is both a LifecycleOwner
 * and a FragmentActivity, and the other callbacks do nothing. Every failure is caught and logged,
 * so a problem here never interrupts the activity's own lifecycle.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityStopped(activity: Activity) { }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            // An activity that is not a LifecycleOwner returns at once and gets no fragment
            // callbacks.
            if (activity !is LifecycleOwner) return
            // Only activities that are both LifecycleOwner and FragmentActivity get the adapter.
            if (activity is FragmentActivity) {
                // The inner catch logs a failed registration on its own, so it never reaches the
                // outer handler.
                try {
                    val adapter = FragmentLifecycleAdapter()
                    // Registered recursively, so the adapter also hears about child fragments.
                    activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(adapter, true)
                } catch (e: Throwable) { Log.e("ActivityCallbacks", e.toString()) }
            }
        } catch (e: Throwable) { Log.e("ActivityCallbacks", e.toString()) }
    }
    override fun onActivityPaused(activity: Activity) { }
    override fun onActivityStarted(activity: Activity) { }
    override fun onActivityDestroyed(activity: Activity) { }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
    override fun onActivityResumed(activity: Activity) {
        try {
            activity is LifecycleOwner
        } catch (e: Throwable) { Log.e("", e.toString()) }
    }
}
