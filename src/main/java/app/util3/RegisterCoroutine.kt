/*
 * Sends a registration request through the shared dataManager. On a 200 response whose body has ok
 * set, it stores the signup and profile reward values and logs a Loyalty event twice. When target
 * is non-null, it then goes straight on to a password login. A failure response clears the loading
 * state and shows error text chosen from the JSON body, the HTTP reason phrase or a default
 * string, in that order. Exceptions other than cancellation clear loading and go to dispatchError,
 * while cancellation is rethrown.
 */
package app.util3

import android.os.Bundle
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.data.remote.model.user.UserResponse
import kotlin.jvm.internal.Ref
import app.util.AppUtils as MessageDispatcher
import kotlinx.coroutines.CancellationException
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber

/**
 * register.element is read only after a successful response, so it carries whatever value the
 * shared reference holds at that moment. context is passed unchanged to loginWithPassword.
 */
internal suspend fun registerCoroutine(request: UserRequest, it: AuthFragment, target: String?, register: Ref.ObjectRef<String>, context: String) {
    try {
        if (AuthFragment.dataManager == null) return
        val response: Response<UserResponse>? = AuthFragment.dataManager!!.postRegister(request)
        if (response == null) return
        val data: UserResponse? = if (response.code() == 200) response.body() else null
        if (data != null && data.ok) {
            var rewardSignup: String? = null
            var rewardProfile: String? = null
            // A reward value is only stored when it is non-blank and not "0"
            val rewardSign = data.data?.rewardSign
            // A blank or "0" value leaves rewardSignup null, and null is stored.
            if (rewardSign != null && rewardSign.trim().length != 0 && data.data?.rewardSign != "0") rewardSignup = data.data?.rewardSign
            val serverRewardProfile = data.data?.rewardProfile
            // The profile reward follows the same rule, so "50" is stored while "0" or "  " leaves
            // it null.
            if (serverRewardProfile != null && serverRewardProfile.trim().length != 0 && data.data?.rewardProfile != "0") rewardProfile = data.data?.rewardProfile
            // Both setters run on every success, so a reward missing from the reply replaces any
            // earlier stored value with null.
            AuthFragment.dataManager?.setRewardSignup(rewardSignup)
            AuthFragment.dataManager?.setRewardProfile(rewardProfile)
            val bundle = Bundle()
            bundle.putString("Type", "Sign Up")
            AppUtils.logAnalyticsEvent("Loyalty", bundle, false, null)
            AppUtils.logAnalyticsEvent("Loyalty", bundle, true, null)
            // When target is null, the success path ends here without calling setLoading(false).
            if (target != null) it.loginWithPassword(register.element, context, target)
        } else {
            it.setLoading(false)
            var dispatch: String? = null
            try {
                // Malformed error JSON is caught below, and the reason phrase or default string is
                // shown instead.
                val jObjError: JSONObject? = if (response.errorBody() != null) JSONObject(response.errorBody()!!.string()) else null
                val errors = jObjError
                if (jObjError != null && errors!!.has("error")) {
                    val jObjMessageError: JSONObject = errors.getJSONObject("error")
                    if (jObjMessageError.has("message")) dispatch = jObjMessageError["message"].toString()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (dispatch != null) MessageDispatcher.dispatchMessage(dispatch) else if (response.message().trim().length > 0) MessageDispatcher.dispatchMessage(response.message()) else MessageDispatcher.dispatchStatus(R.string.error_default)
        }
        Timber.log(3, "LogAppZalriVex : " + response + " ||| " + response.body() + " ||| " + response.errorBody() + " ||| " + response.raw())
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // Unlike the login flow, this path does not change the logged-in flag.
        it.setLoading(false)
        Timber.log(6, "LogAppZalriVex : " + e + "  |  " + e.localizedMessage)
        MessageDispatcher.dispatchError(e)
    }
}
