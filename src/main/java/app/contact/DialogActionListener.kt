package app.contact

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.zalrivex.social.views.main.MainActivity

/**
 * The action button of the notification-permission dialog MainActivity shows after the permission
 * was refused (Android 13 and later). Kind 0, shown while the system still explains the
 * permission, asks for it again; kind 1, shown once it no longer does, opens the app's
 * notification settings. Either way the dialog closes first.
 */
class DialogActionListener(
    private val dialog: DialogInterface?,
    private val activity: MainActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
        when (kind) {
            0 -> activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            else -> activity.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            )
        }
    }
}
