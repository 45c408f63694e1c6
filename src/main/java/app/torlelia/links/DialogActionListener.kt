package app.torlelia.links

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity

/**
 * The help dialog's action buttons; each closes the dialog first. Kind 0 (menu): the exit dialog.
 * Kind 1: the game's winners. Kind 2: start the session.
 */
class DialogActionListener(
    private val dialog: AlertDialog,
    private val activity: TorleLiaStartActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        when (kind) {
            0 -> activity.showExitDialog()
            1 -> activity.openWinners()
            else -> activity.refreshSession()
        }
    }
}
