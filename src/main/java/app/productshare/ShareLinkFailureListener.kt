/*
 * Handles failed Play services tasks of the share flow on the product profile screen, with kind
 * choosing the response. Kind 0 hides the progress dialog, logs the error and shows it to the
 * user. Any other kind still calls handleShareLink, the same call the pending-link callback makes
 * on success, and then logs the error.
 */
package app.productshare

import android.util.Log
import logging.AppLogger
import com.zalrivex.social.views.productProfile.ProductProfileActivity

class ShareLinkFailureListener(private val activity: ProductProfileActivity, private val kind: Int) : com.google.android.gms.tasks.OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                activity.showNonCancelableProgress(false)
                AppLogger.instance.log(Log.ERROR, "LogAppShoply : " + ("ShoplyShareLinkFailure: " + exception.message + " ____ " + exception))
                activity.showErrorFromThrowable(exception)
            }
            else -> {
                activity.handleShareLink()
                AppLogger.instance.log(Log.ERROR, "LogAppShoply : " + ("ShoplyDynamicLinkFailure: " + exception))
            }
        }
    }
}
