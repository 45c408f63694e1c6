/*
 * Reacts to a failed Play services task on the seller screen in one of two ways, chosen by branch.
 * Branch 0 logs the error and still continues shared-vendor handling. Any other value hides the
 * progress indicator, logs the error and shows it to the user.
 */
package app.seller.listeners

import logging.AppLogger
import android.util.Log
import com.zalrivex.social.views.seller.SellerActivity
import com.google.android.gms.tasks.OnFailureListener

internal class SellerShareFailureListener(activity: SellerActivity, private val branch: Int) :
    OnFailureListener {
    private val activity = activity
    override fun onFailure(e: Exception) {
        when (branch) {

            0 -> {
                activity.handleSharedVendor()
                val message = "MarketlyDynamicLinkFailure: $e"
                AppLogger.log(Log.ERROR, "LogAppMarketly : $message")
            }

            else -> {
                // Hides the non-cancelable progress indicator so it does not stay on screen after
                // the failure.
                activity.showNonCancelableProgress(false)
                val message = "MarketlyShareLinkFailure: ${e.message} ____ $e"
                AppLogger.log(Log.ERROR, "LogAppMarketly : $message")
                activity.showErrorFromThrowable(e)
            }
        }

    }
}
