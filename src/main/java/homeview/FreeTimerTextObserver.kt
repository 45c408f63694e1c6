package homeview

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalrivex.social.views.main.ui.home.HomeFragment
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Shows the free-reward countdown (remaining millis) as hh:mm:ss in the reward dialog. When it
 * reaches 0 the wait is over: the dialog is closed once, so the next claim starts from a fresh
 * dialog.
 */
class FreeTimerTextObserver(
    val textView: TextView,
    val active: Ref.BooleanRef,
    val fragment: HomeFragment,
    val dialog: AlertDialog,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (!active.element) return
        val remaining = value as Long? ?: 0L
        if (remaining > 0L) {
            val seconds = remaining / 1000
            textView.text = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            active.element = false
            if (fragment.isAdded && dialog.isShowing) dialog.dismiss()
        }
    }
}
