package app.contact

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.zalrivex.social.views.main.MainActivity

/**
 * Buttons of the sign-up mission dialog. kind 0 closes the dialog and opens the profile editor
 * with the profile reward in its intent; kind 1 only closes the dialog.
 */
class RewardDialogListener(
    val dialog: Dialog,
    val profileReward: String?,
    val activity: MainActivity,
    val profileIntent: Intent,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (kind == 0) {
            activity.startActivity(profileIntent)
        }
    }
}
