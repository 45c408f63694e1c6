/*
 * Fetches the logged-in user and routes the main screen by HTTP code. A 200 with ok set stores the
 * session before the screen re-checks its state. A 502 re-checks without storing anything, and any
 * other code goes to FilterState.handleUnauthorized. A null response ends silently, and exceptions
 * from either the request or the handling are only logged.
 */
package app.torlelia

import android.util.Log
import app.util3.AppUtils
import com.zalrivex.social.data.remote.model.user.UserResponse
import logging.AppLogger
import com.zalrivex.social.views.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class UserLoginFetcher(private val presenter: FilterState) {

    suspend fun fetch(scope: CoroutineScope) {
            try {
                val response: Response<UserResponse>? = presenter.dataManager.fetchUserLogin()
                if (response == null) return

                val userResponse = response.body()
                val responseMeta = response.raw()

                // The inner try catches failures while storing or navigating, which also skips the
                // debug log below.
                try {
                    if (response.code() == 200 && userResponse != null && userResponse.ok) {
                        // The data is stored before navigation so the state check sees the new
                        // session.
                        AppUtils.storeUserSession(true, userResponse.data, presenter.dataManager)
                        (presenter.getViewRef() as MainActivity?)?.checkAppStateAndNavigate()
                    } else if (response.code() == 502) {
                        (presenter.getViewRef() as MainActivity?)?.checkAppStateAndNavigate()
                    } else {
                        FilterState.handleUnauthorized(presenter)
                    }

                    AppLogger.log(Log.DEBUG, "LogAppDemo : $response ||| $userResponse ||| ${response.errorBody()} ||| $responseMeta")

                } catch (e: Exception) {
                    logError(e)
                }
            } catch (e: Exception) {
                logError(e)
            }
    }

    /**
     * Shared by both catch blocks so both failure paths log the same format.
     */
    private fun logError(e: Exception) {
        AppLogger.log(Log.ERROR, "LogAppDemo : $e  |  ${e.localizedMessage}")
    }
}
