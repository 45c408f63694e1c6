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
            // focus for 10 ms, as BaseFragment.hideKeyboard does for its activity.
            18 -> (target as Activity).window.run {
                setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                decorView.postDelayed({ clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) }, 10)
            }
            // The benchmark game's time is up: its dialog closes.
            17 -> (target as DialogFragment).dismiss()
        }
    }
}
