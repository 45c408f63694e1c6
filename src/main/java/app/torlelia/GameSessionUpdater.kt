/*
 * Works in two phases inside a suspend call. The first try logs analytics and sends the session
 * update through dataManager. The second resets the stored game prefs, shows a success message on
 * an OK 200 reply and asks MainActivity to navigate. A null reply or any exception routes to
 * clearSessionAndNavigate, which repeats the same reset. Cancellation raised in the first phase is
 * rethrown rather than handled.
 */
package app.torlelia

import network.ApiResponse
import network.body
import network.data
import network.rawResponse
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionUpdateResponse
import com.zalrivex.social.views.main.MainActivity
import android.os.Bundle
import kotlinx.coroutines.CancellationException

/**
 * Posts the end of a game-rush session, then clears the stored game state and asks the main screen
 * to navigate, whatever the outcome short of a cancellation.
 */
internal class GameSessionUpdater(
    private val presenter: BaseViewModel<*>,
    private val sessionId: String
) {

    suspend fun update() {
        val prefs = presenter.dataManager
        // Both names refer to the same presenter.dataManager, which acts as both the preferences
        // store and the API gateway.
        val dataManager = presenter.dataManager

        val response: ApiResponse<*>

        try {
            // Records whether a game name or a sharer ID is stored. With neither stored, no
            // analytics event is sent.
            var value = false
            val params = Bundle()
            params.putString("Type", "Game Play")
            params.putString("Type_Second", "Game Join")
            params.putString("User_ID", prefs.currentUserId)

            dataManager.gameName?.let {
                params.putString("Game_Name", it)
                value = true
            }

            dataManager.gameSharerID?.let {
                params.putString("Share_ID_By", it)
                value = true
            }

            if (value) {
                // The same bundle is logged twice, and the two calls differ only in the boolean
                // argument.
                AppUtils.logAnalyticsEvent("Game", params, false, null)
                AppUtils.logAnalyticsEvent("Game", params, true, null)
            }

            val request = TorleLiaRequest(
                dataManager.currentUserNameFirst,
                dataManager.currentUserPhoneNo
            )
            // A null reply skips the second phase, but the session is still cleared and navigation
            // still runs.
            response = dataManager.postTorleLiaSessionUpdate(sessionId, request) ?: run {
                clearSessionAndNavigate(prefs)
                return
            }
        } catch (e: Exception) {
            // Rethrowing lets the coroutine stop when its caller cancels instead of carrying on to
            // clear and navigate.
            if (e is CancellationException) throw e
            // Any failure other than cancellation while building or sending the request still drops the session and
            // navigates.
            clearSessionAndNavigate(prefs)
            return
        }

        try {
            // The stored game is cleared whatever the status code, so a non-200 reply also ends
            // the session.
            prefs.gameIDSession = null
            prefs.gameName = null
            prefs.setGameSharerID(null)
            prefs.setGameLink(null)
            prefs.setSignUpGame(false)

            // The message appears only for status 200 with an ok body. A 200 reply with ok false
            // just navigates.
            if (response.rawResponse.code == 200) {
                val updateResponse = response.body as TorleLiaSessionUpdateResponse?
                if (updateResponse?.ok == true) {
                    (presenter.viewRef as BaseActivity?)?.showMessageResId(R.string.sign_up_success_message)
                }
            }

            (presenter.viewRef as MainActivity?)?.checkAppStateAndNavigate()
        } catch (e: Exception) {
            // Any exception in this phase repeats the reset and navigation through the helper.
            clearSessionAndNavigate(prefs)
        }
    }

    // Drops the stored game session and lets the main screen pick the next step.
    private fun clearSessionAndNavigate(prefs: PreferencesHelper) {
        // These are the same five resets as in the second phase, so both lists must stay in step
        // when stored game state is added.
        prefs.gameIDSession = null
        prefs.gameName = null
        prefs.setGameSharerID(null)
        prefs.setGameLink(null)
        prefs.setSignUpGame(false)
        (presenter.viewRef as MainActivity?)?.checkAppStateAndNavigate()
    }
}
