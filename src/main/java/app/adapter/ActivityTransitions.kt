package app.adapter

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi

/** Activity transitions through the API 34 call, kept apart so older platforms never load it. */
@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
object ActivityTransitions {
    /** The fade an activity restarted in place opens with. */
    fun applyFadeTransition(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun overrideTransition(activity: Activity) = applyFadeTransition(activity)
}
