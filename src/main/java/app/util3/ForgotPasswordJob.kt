/*
 * Sends a forgot-password request and, on success, hands off to owner.loginWithPassword with the
 * stored session id, channel and email. Success needs an HTTP 200 whose body is a UserResponse
 * with ok set. Any other result clears loading and shows one message, chosen in order from the
 * JSON error body, the HTTP reason phrase, then a generic string. The response is logged at debug
 * level afterwards, and other exceptions clear loading and go to AppUtils.dispatchError.
 */
package app.util3

import timber.log.Timber
import app.util.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.user.ForgotRequest
import com.zalrivex.social.data.remote.model.user.UserResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

class ForgotPasswordJob(
    private val owner: AuthFragment,
    private val email: String,
    private val codeRef: Ref.ObjectRef<String>,
    private val extra: String,
    private val sessionId: String,
    private val channel: String
) {

    suspend fun execute() {
        try {
            // If the data manager is not an ApiHelper, or postForgot yields null, the job returns
            // with no message shown.
            val helper = AuthFragment.Companion.getDataManager() as? ApiHelper ?: return
            val forgotRequest = ForgotRequest(
                email,
                codeRef.element,
                extra
            )

            val response = helper.postForgot(forgotRequest) ?: return
            val user = response.body()

            if (response.raw().code == 200 && user is UserResponse && user.ok) {
                owner.loginWithPassword(sessionId, channel, email)
            } else {
                owner.setLoading(false)

                var message: String? = null
                try {
                    // Expects a body shaped like {"error":{"message":...}}. A missing body,
                    // another shape or unparsable JSON leaves message null.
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
                    // A blank reason phrase, such as "  ", falls through to the generic some_error
                    // string.
                    if (response.raw().message.trim().length > 0) {
                        AppUtils.dispatchMessage(response.raw().message)
                    } else {
                        AppUtils.dispatchStatus(R.string.some_error)
                    }
                }
            }

            val logMessage =
                "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
            Timber.log(3, "LogAppSample : $logMessage")
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops normally instead of being reported
            // as an error.
            if (e is CancellationException) throw e
            owner.setLoading(false)
            Timber.log(6, "LogAppSample : ${"${e}${"  |  "}${e.localizedMessage}"}")
            AppUtils.dispatchError(e)
        }
    }
}
