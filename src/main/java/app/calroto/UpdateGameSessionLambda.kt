/*
 * Sends the current user's first name and phone number as a session update for the given game. Any
 * non-null reply first clears the stored game session fields. On success it shows a toast and
 * closes the game; on failure it hides loading, shows the best available error text as a toast and
 * still closes the game. Thrown exceptions are reported, and the same fields are cleared unless
 * the failure was a ConnectException.
 */
package app.calroto

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionUpdateResponse
import logging.AppLogger
import network.data
import network.errorBody
import network.meta
import org.json.JSONObject
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

suspend fun TorleLiaPresenter.updateGameSession(gameId: String) {
    dataManager.apply {
        try {
            val request = TorleLiaRequest(
                currentUserNameFirst,
                currentUserPhoneNo
            )
            val result = postTorleLiaSessionUpdate(gameId, request)
            result?.let {
                // The session fields are cleared before success is checked, so even a rejected
                // update discards them.
                gameIDSession = null
                gameName = null
                gameSharerID = null
                gameLink = null
                isSignUpGame = false

                val updateResponse= result.data as TorleLiaSessionUpdateResponse?
                if (result.meta.code == 200
                    && updateResponse != null
                    && updateResponse.ok
                ) {
                    getMvpView()?.showToastResId(R.string.txt_game_rush_updated)
                    getMvpView()?.closeGame()
                }else{
                    // Only the failure path hides loading; the success path goes straight to the
                    // toast and closeGame.
                    getMvpView()?.hideLoading(false)
                    var message : String? = null

                    try {
                        val jObjError = it.errorBody?.let { it1 -> JSONObject(it1.string()) }
                        if (jObjError != null && jObjError.has("error")){
                            val errorObject = jObjError.getJSONObject("error")
                            if (errorObject.has("message"))
                                message= errorObject.get("message").toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Same precedence as the session fetch: body error.message, then non-blank
                    // meta.message, then the generic resource, here shown as toasts.
                    if (message != null)
                        getMvpView()?.showToast(message)
                    else if (it.meta.message.trim().isNotEmpty())
                        getMvpView()?.showToast(it.meta.message)
                    else
                        getMvpView()?.showToastResId(R.string.common_google_play_services_unknown_issue)

                    // The game is closed on both the success and the failure path.
                    getMvpView()?.closeGame()
                }


                // priority 3: debug
                AppLogger.logger.log(3, "LogAppExample : $it ||| ${it.data} ||| ${it.errorBody} ||| ${it.meta}")
            }

        }catch (e: Exception){
            // Rethrowing keeps coroutine cancellation propagating instead of being shown to the
            // user as an error.
            if (e is CancellationException) throw e
            getMvpView()?.hideLoading(false)
            // priority 6: error
            AppLogger.logger.log(6, "LogAppExample : $e  |  ${e.localizedMessage}")
            getMvpView()?.showErrorFromException(e)

            // After a ConnectException the session fields keep their values; any other exception
            // clears them, as a non-null reply does.
            if (e !is ConnectException) {
                gameIDSession = null
                gameName = null
                gameSharerID = null
                gameLink = null
                isSignUpGame = false
            }
        }
    }
}
