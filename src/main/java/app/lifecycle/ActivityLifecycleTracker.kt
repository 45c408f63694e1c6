package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.L_2
import androidx.fragment.app.V_2
import androidx.lifecycle.s_2
import java.util.concurrent.CopyOnWriteArrayList

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityStopped(activity: Activity) { }
    /**
     * Errors are logged and never rethrown, so a failure here cannot break activity creation.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            if (activity !is s_2) return
            // Only activities that are both s_2 and L_2 get the adapter.
            if (activity is L_2) {
                try {
                    val adapter = FragmentLifecycleAdapter()
                    // The holder is appended straight to the fragment manager's callback list; a
                    // CopyOnWriteArrayList lets it be added while other threads iterate the list.
                    val fragmentLifecycleCallbacks = activity.getSupportFragmentManager().n.a as CopyOnWriteArrayList<V_2>
                    val callbackHolder = V_2(adapter, true)
                    fragmentLifecycleCallbacks.add(callbackHolder)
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
            activity is s_2
        } catch (e: Throwable) { Log.e("", e.toString()) }
    }
}
