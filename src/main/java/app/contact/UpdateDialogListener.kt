package app.contact

import android.app.Dialog
import android.view.View
import app.support.SuccessListenerAdapter
import com.zalrivex.social.views.main.MainActivity

/**
 * Update button of the update dialog. A forced update (friendly) keeps the dialog up and starts
 * the immediate Play update; an optional one closes the dialog and starts the flexible update.
 */
class UpdateDialogListener(
    val activity: MainActivity,
    val friendly: Boolean,
    val dialog: Dialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (friendly) {
            activity.checkForUpdates()
        } else {
            dialog.dismiss()
            activity.appUpdateManager?.appUpdateInfo?.addOnSuccessListener(
                SuccessListenerAdapter(DynamicLinkAndUpdateHandler(activity, 3), 16)
            )
        }
    }
}
