package app.adapter

import android.app.Activity
import androidx.annotation.RequiresApi

/**
 * The API 34 way of giving an activity the fade transition the older versions get from
 * overridePendingTransition.
 */
@RequiresApi(34)
object ActivityTransitions {

    /** The restarted activity (after a language change) fades in over the closing one. */
    @JvmStatic
    fun overrideTransition(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /** The main screen's next change fades in and out. */
    @JvmStatic
    fun applyFadeTransition(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
