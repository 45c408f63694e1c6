/*
 * Handles a failed short-link generation. The mode picks which in-progress flag to clear: 0 for
 * the regular link and any other value for the Telegram link. It then hides the progress dialog,
 * logs the failure with a mode-specific prefix and shows the error to the user.
 */
package app.share.links

import logging.AppLogger
import com.zalrivex.social.views.share.ShareActivity
import com.google.android.gms.tasks.OnFailureListener

class ShareLinkFailureListener(
    private val activity: ShareActivity,
    private val mode: Int
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        when (mode) {
            0 -> {
                activity.isGeneratingLink = false
                activity.showNonCancelableProgress(false)
                // The message includes both the exception message and its toString, so the class
                // name still appears when the message is null.
                val message = "AppShareLinkFailure: ${exception.message} ____ $exception"
                // Priority 6 is the error level
                AppLogger.log(6, "LogApp : $message")
                activity.showErrorFromThrowable(exception)
            }

            else -> {
                activity.isGeneratingTelegramLink = false
                activity.showNonCancelableProgress(false)
                val message = "AppShareLinkTelegramFailure: ${exception.message} ____ $exception"
                // Priority 6 is the error level
                AppLogger.log(6, "LogApp : $message")
                activity.showErrorFromThrowable(exception)
            }
        }
    }
}
