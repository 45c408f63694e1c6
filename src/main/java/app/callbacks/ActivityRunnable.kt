package app.callbacks

import android.app.Activity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Delayed steps posted by screens and dialogs; [kind] selects the step and the type [target] must
 * have.
 */
class ActivityRunnable(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // After the keyboard is hidden (API 26 and below): the activity's window stops taking
            // focus, as BaseFragment.hideKeyboard does for its activity.
            18 -> (target as Activity).window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            // The benchmark game's time is up: its dialog closes.
            17 -> (target as DialogFragment).dismiss()
        }
    }
}
