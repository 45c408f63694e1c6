/*
 * Marks a location as the user's default on the server, caches any location returned, then shows
 * the refund result or the profile-edit dialog; a thrown exception leads to the same UI step.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfilePresenter

import android.util.Log
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import timber.log.Timber

internal suspend fun ProfilePresenter.FetchDefaultLocationJob(locationId: String, returnResult: RefundResult?, refundTag: String?) {
    try {
        // A null response skips both the caching and the UI step, so nothing is shown.
        dataManager.postDefaultLocation(locationId)?.let { res ->
            // persist default if returned
            res.body()?.data?.let { dataManager.setDefaultLocation(it) }

            if (returnResult != null) {
                showRefundResult(returnResult, refundTag)
            } else {
                (viewRef as? ProfileEditActivity)?.showMessageDialog(refundTag)
            }
        }
    } catch (ex: Exception) {
        Timber.log(Log.ERROR, "LogAppSampleApp : " + "$ex  |  ${ex.localizedMessage}")
        if (returnResult != null) {
            showRefundResult(returnResult, refundTag)
        } else {
            (viewRef as? ProfileEditActivity)?.showMessageDialog(refundTag)
        }
    }
}
