/*
 * Runs the login request through the shared AuthFragment.dataManager and reports the outcome back
 * to the given fragment. A 200 response whose body has ok set stores the session, logs analytics
 * and calls onVerified. Any other response clears the logged-in flag and shows the best error text
 * it can find. Exceptions other than cancellation take the same reset path, and cancellation is
 * rethrown. LoginCoroutine wraps the function as a suspend lambda that takes a scope.
 */
package app.util3

import android.os.Bundle
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.data.remote.model.user.UserResponse
import app.util.AppUtils as MessageDispatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber

/**
 * Checks the login; on success marks the user logged in, stores the session, logs analytics, then
 * calls onVerified. On failure the user is no longer marked logged in.
 */
internal suspend fun loginCoroutine(it: AuthFragment) {
    try {
        // With no dataManager or no response, the function returns without clearing the loading
        // state or changing the logged-in flag.
        if (AuthFragment.dataManager == null) return
        val response: Response<UserResponse>? = AuthFragment.dataManager!!.fetchUserLogin()
        if (response == null) return
        // Only status 200 counts as success, so a 201 with an ok body still takes the failure
        // branch.
        val data: UserResponse? = if (response.code() == 200) response.body() else null
        if (data != null && data.ok) {
            it.setLoading(false)
            val user: User? = data.data
            AuthFragment.dataManager?.setLoggedIn(true)
            AuthFragment.dataManager?.let { dataManager -> AppUtils.storeUserSession(true, user, dataManager) }
            val bundle = Bundle()
            // Only non-null fields go into the bundle, so a user without a phone produces a bundle
            // with no User_Phone key.
            if (user?.id != null) bundle.putString("User_ID", user.id)
            if (user?.firstName != null) bundle.putString("User_Name", user.firstName)
            if (user?.gender != null) bundle.putString("User_Gender", user.gender)
            if (user?.phone != null) bundle.putString("User_Phone", user.phone)
            // The same event and bundle are logged twice, once with each value of the boolean
            // argument.
            AppUtils.logAnalyticsEvent("login", bundle, false, null)
            AppUtils.logAnalyticsEvent("login", bundle, true, null)
            it.onVerified()
        } else {
            it.setLoading(false)
            AuthFragment.dataManager?.setLoggedIn(false)
            var dispatch: String? = null
            try {
                // A body that is not JSON throws here. The catch below absorbs it and leaves
                // dispatch null.
                val jObjError: JSONObject? = if (response.errorBody() != null) JSONObject(response.errorBody()!!.string()) else null
                val errors = jObjError
                if (jObjError != null && errors!!.has("error")) {
                    val jObjMessageError: JSONObject = errors.getJSONObject("error")
                    if (jObjMessageError.has("message")) dispatch = jObjMessageError["message"].toString()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The message is chosen in this order: error.message from the body, then a non-blank
            // HTTP reason phrase, then the default string. For example, {"error":{"message":"Wrong
            // code"}} shows "Wrong code".
            if (dispatch != null) MessageDispatcher.dispatchMessage(dispatch) else if (response.message().trim().length > 0) MessageDispatcher.dispatchMessage(response.message()) else MessageDispatcher.dispatchStatus(R.string.error_default)
        }
        Timber.log(3, "LogAppZalriVex : " + response + " ||| " + response.body() + " ||| " + response.errorBody() + " ||| " + response.raw())
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops normally instead of being reported as a
        // login error.
        if (e is CancellationException) throw e
        it.setLoading(false)
        AuthFragment.dataManager?.setLoggedIn(false)
        Timber.log(6, "LogAppZalriVex : " + e + "  |  " + e.localizedMessage)
        MessageDispatcher.dispatchError(e)
    }
}

/** Runs [loginCoroutine] for the sheet once its login call has stored the token. */
class LoginCoroutine(private val owner: AuthFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, so the call runs in whichever coroutine invokes it.
     */
    override suspend fun invoke(scope: CoroutineScope) = loginCoroutine(owner)
}
