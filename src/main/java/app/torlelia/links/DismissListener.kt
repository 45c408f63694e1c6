package app.torlelia.links

import android.content.DialogInterface
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity

/**
 * When a start-screen dialog closes it may be offered again: kind 0 the help dialog, kind 1 the
 * exit dialog.
 */
class DismissListener(private val activity: TorleLiaStartActivity, private val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> activity.helpDialogShown = true
            else -> activity.exitDialogShown = true
        }
    }
}
