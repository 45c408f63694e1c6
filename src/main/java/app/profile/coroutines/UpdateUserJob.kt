/*
 * Sends a profile update, stores the returned user in the session, logs loyalty analytics events
 * when the user has a non-blank rewardProfile, and then chooses one follow-up: resolving the
 * selected location through LoadLocationIdTask, showing the refund result, or showing the
 * profile-edit dialog. The rewardProfile value travels to whichever follow-up runs. Failures hide
 * the cancelable progress indicator and show an error taken from the response's error JSON, the
 * HTTP message, or a generic string.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfilePresenter

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

internal suspend  fun ProfilePresenter.UpdateUserJob(
    userRequest: UserRequest,
    location: LocationValue?,
    returnResult: RefundResult?
) {
    try {
        dataManager.updateUser(userRequest)?.let {
            val res = it.body()

            // All of status 200, a non-null body and ok are required, and anything else is handled
            // as a server refusal.
            if (it.code() == 200 && res != null && res.ok) {
                val user = res.data

                AppUtils.storeUserSession(false, user, dataManager)

                // Trimming first means a whitespace-only value is treated like null or empty, and
                // no event is logged.
                if (!user?.rewardProfile?.trim().isNullOrEmpty()) {
                    val params = Bundle().apply {
                        putString("Type", "Profile")
                    }
                    // The same event and bundle are logged twice, differing only in the third
                    // argument.
                    AppUtils.logAnalyticsEvent("Loyalty", params, false, null)
                    AppUtils.logAnalyticsEvent("Loyalty", params, true, null)
                }

                if (location != null) {
                    val refCode = user?.rewardProfile
                    // A location takes precedence over returnResult; both are handed to the task,
                    // which is launched in viewModelScope without being awaited.
                    viewModelScope.launch { LoadLocationIdTask(location, returnResult, this@UpdateUserJob, refCode).execute() }
                } else if (returnResult != null) {
                    showRefundResult(returnResult, user?.rewardProfile)
                } else {
                    (viewRef as? ProfileEditActivity)?.showMessageDialog(user?.rewardProfile)
                }

            } else {
                (viewRef as? BaseActivity)?.showCancelableProgress(false)

                // try to read the error message
                var errorMessage: String? = null
                try {
                    val jsonObject = it.errorBody()?.string()?.let { JSONObject(it) }
                    if (jsonObject != null && jsonObject.has("error")) {
                        val error = jsonObject.getJSONObject("error")
                        if (error.has("message")) errorMessage = error["message"].toString()
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // The first available source wins: the parsed error message, then a non-blank HTTP
                // status message, then the generic resource.
                if (errorMessage != null) {
                    (viewRef as? BaseActivity)?.showMessage(errorMessage!!)
                } else if (it.message().trim().isNotEmpty()) {
                    (viewRef as? BaseActivity)?.showMessage(it.message())

                } else {
                    (viewRef as? BaseActivity)?.showMessageResId(R.string.error_general)
                }
            }

            Timber.log(
                Log.ERROR,
                "LogAppSampleApp : " + "${it}" + " ||| " + "${it.body()}" + " ||| " + "${it.errorBody()}" + " ||| " + "${it.raw()}"
            )
        }
    } catch (ex: Exception) {
        (viewRef as? BaseActivity)?.showCancelableProgress(false)

        Timber.log(Log.ERROR, "LogAppSampleApp : " + "$ex  |  ${ex.localizedMessage}")
        (viewRef as? BaseActivity)?.showErrorFromThrowable(ex)
    }
}
