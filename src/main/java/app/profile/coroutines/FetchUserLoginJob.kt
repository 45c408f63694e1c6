/*
 * Fetches the signed-in user, stores the session and refreshes the profile screen on success. On a
 * non-200 code or a body whose ok flag is false, it picks the error text for the user from the
 * error JSON, then the HTTP status message, then a generic string resource, in that order.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfilePresenter

import android.util.Log
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import org.json.JSONObject
import timber.log.Timber

internal suspend fun ProfilePresenter.FetchUserLoginJob() {
    try {
        dataManager.fetchUserLogin()?.let {
            val res = it.body()

            // Success needs all three: status 200, a parsed body and ok set, so a 200 with ok
            // false falls to the error branch.
            if (it.code() == 200 && res != null && res.ok) {
                val user = res.data
                AppUtils.storeUserSession(true, user, dataManager)
                (viewRef as? ProfileEditActivity)?.populateProfile()
            } else {
                // try to read the error message
                var errorMessage: String? = null
                try {
                    // Expects a body shaped like {"error":{"message":...}}; unparsable JSON is
                    // caught here so the fallbacks below still run.
                    val jsonObject = it.errorBody()?.string()?.let { JSONObject(it) }
                    if (jsonObject != null && jsonObject.has("error")) {
                        val error = jsonObject.getJSONObject("error")
                        if (error.has("message")) errorMessage = error["message"].toString()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                if (errorMessage != null) {
                    (viewRef as? BaseActivity)?.showMessage(errorMessage!!)
                } else if (it.message().trim().isNotEmpty()) {
                    (viewRef as? BaseActivity)?.showMessage(it.message())
                } else {
                    (viewRef as? BaseActivity)?.showMessageResId(R.string.error_general)
                }

            }

            // The whole response is logged on both branches; a null response from fetchUserLogin
            // skips this and all UI work.
            Timber.log(
                Log.DEBUG,
                "LogAppSampleApp : " + "${it}" + " ||| " + "${it.body()}" + " ||| " + "${it.errorBody()}" + " ||| " + "${it.raw()}"
            )
        }
    } catch (ex: Exception) {
        Timber.log(Log.ERROR, "LogAppSampleApp : " + "$ex  |  ${ex.localizedMessage}")
        (viewRef as? BaseActivity)?.showErrorFromThrowable(ex)
    }
}
