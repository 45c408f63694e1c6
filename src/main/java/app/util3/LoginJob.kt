/*
 * Posts a login request. An HTTP 200 with a LoginResponse whose ok flag is set counts as success:
 * the access token, password and logged-in flag are then saved through the data manager, and
 * LoginCoroutine is launched. Each save goes through its own cast to PreferencesHelper, so a
 * manager that is not one skips all three silently. Any other response clears loading and shows
 * one message, chosen from the JSON error body, the reason phrase or a generic string.
 * Non-cancellation exceptions clear loading and are dispatched as errors.
 */
package app.util3

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import app.util.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.login.LoginRequest
import com.zalrivex.social.data.remote.model.login.LoginResponse
import coroutines.CoroutineLauncher
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

class LoginJob(
    private val owner: AuthFragment,
    private val request: LoginRequest,
    private val password: String
) {

    suspend fun execute() {
        try {
            val helper = AuthFragment.Companion.getDataManager() as? ApiHelper ?: return
            val response = helper.postLogin(request) ?: return
            val user = response.body()

            // On success, user.data?.token hands null to setAccessToken when the response carries
            // no data object.
            if (response.raw().code == 200 && user is LoginResponse && user.ok) {
                (AuthFragment.Companion.getDataManager() as? PreferencesHelper)
                    ?.setAccessToken(
                        user.data?.token
                    )

                (AuthFragment.Companion.getDataManager() as? PreferencesHelper)
                    ?.setCurrentUserPassword(password)

                (AuthFragment.Companion.getDataManager() as? PreferencesHelper)
                    ?.setLoggedIn(true)

                // When the follow-up coroutine is launched, loading stays on for it to handle.
                // Loading is cleared here only when no container exists.
                val container = AuthFragment.Companion.getAppContainer()
                if (container != null) {
                    // The follow-up runs in the container's viewModelScope, so it belongs to that
                    // ViewModel and not to this job's coroutine.
                    CoroutineLauncher.launch(
                        container.viewModelScope,
                        LoginCoroutine(owner)
                    )
                } else {
                    owner.setLoading(false)
                }
            } else {
                owner.setLoading(false)

                // message is set only for a body like {"error":{"message":"..."}}. Parse failures
                // are printed and leave it null.
                var message: String? = null
                try {
                    val json = response.errorBody()
                        ?.let { JSONObject(it.string()) }

                    if (json?.has("error") == true) {
                        val error = json.getJSONObject("error")
                        if (error.has("message")) {
                            message = error["message"].toString()
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                if (message != null) {
                    AppUtils.dispatchMessage(message)
                } else {
                    // A reason phrase that is blank after trimming falls back to the some_error
                    // string resource.
                    if (response.raw().message.trim().length > 0) {
                        AppUtils.dispatchMessage(response.raw().message)
                    } else {
                        AppUtils.dispatchStatus(R.string.some_error)
                    }
                }
            }

            val logMessage = "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
            Timber.log(3, "LogAppSample : $logMessage")
        } catch (e: Exception) {
            // CancellationException is an Exception, so it has to be rethrown here before the
            // generic handling catches it.
            if (e is CancellationException) throw e
            owner.setLoading(false)
            Timber.log(6, "LogAppSample : ${"${e}${"  |  "}${e.localizedMessage}"}")
            AppUtils.dispatchError(e)
        }
    }

}
