/*
 * Sends a new link for a session to the server. When the server returns a session that now has
 * both a link and a positive time, it records a "Game" analytics event and shows that session. A
 * well-formed success whose data lacks either value only calls setRetryVisible(true) on the
 * presenter. Server errors show a message and then hand the same link and session to the
 * presenter's retryUpdateLink. Connection failures are handed over the same way. Any other
 * exception clears loading and ends in the error state.
 */
package app.game

import network.ApiResponse
import network.body
import network.data
import network.errorBody
import network.rawResponse
import logging.AppLogger
import app.util3.AppUtils
import android.os.Bundle
import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSession
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaUpdateRequest
import org.json.JSONObject
import java.net.ConnectException

class UpdateTorleLiaLinkCoroutine(
    private val viewModel: TorleLiaPresenter,
    private val session: TorleLiaSession,
    private val link: String,
) {

    suspend fun run() {
        val response: ApiResponse<*>?
        try {
            // The request carries only session.id and the new link.
            val finalResponse = viewModel.dataManager.updateTorleLiaSessionLink(
                TorleLiaUpdateRequest(session.id, link)
            )
            response = finalResponse

            if (response != null) {
                val responseBody = response.body
                val serverResponse = responseBody as? TorleLiaSessionResponse

                // Success needs both HTTP 200 and ok == true. A 200 whose ok flag is false, or
                // whose body is not a TorleLiaSessionResponse, takes the error path and retries.
                if (response.rawResponse.code == 200 && serverResponse?.ok == true) {
                    val data = (responseBody as? TorleLiaSessionResponse)?.data
                    if (data != null) {
                        // Both values are required. A link "abc" with time null (read as 0.0) or
                        // time 0.0 fails the check, and a blank link fails after trimming.
                        if (!(data.dynamicLink ?: "").trim().isEmpty() && (data.time ?: 0.0) > 0.0) {
                            // send analytic event
                            val bundle = Bundle().apply {
                                putString("Type", "Game Play")
                                putString("Type_Second", "Game Link Set")
                                putString("User_ID", viewModel.dataManager.currentUserId)
                                // Game_Product is added only when the product name is non-null, so
                                // the bundle may lack that key.
                                if (data.nameProduct != null)
                                    putString("Game_Product", data.nameProduct)
                                // The view's gameName wins when it is non-blank. A missing view, a
                                // null name or a blank one falls back to session.idGame.
                                putString("Game_Name", if (!(viewModel.viewRef as? TorleLiaView)?.gameName?.trim().isNullOrEmpty())
                                    (viewModel.viewRef as? TorleLiaView)?.gameName else session.idGame)
                            }
                            // The same bundle is logged twice, and the two calls differ only in
                            // the third argument.
                            AppUtils.logAnalyticsEvent("Game", bundle, false, null)
                            AppUtils.logAnalyticsEvent("Game", bundle, true, null)

                            (viewModel.viewRef as? TorleLiaView)?.setLoading(false)
                            (viewModel.viewRef as? TorleLiaView)?.setGameSession(data)
                        } else {
                            // Here only setRetryVisible(true) is called; the loading indicator is
                            // not cleared on this path or the null-data one below.
                            viewModel.setRetryVisible(true)
                        }
                    } else {
                        viewModel.setRetryVisible(true)
                    }
                } else {
                    (viewModel.viewRef as? TorleLiaView)?.setLoading(false)
                    var error: String? = null
                    try {
                        val errorBody = response.errorBody
                        val jObjError = if (errorBody == null) null else JSONObject(errorBody.string())
                        if (jObjError != null && jObjError.has("error")) {
                            val dataObject = jObjError.getJSONObject("error")
                            if (dataObject.has("message")) {
                                error = dataObject["message"].toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (error != null) {
                        (viewModel.viewRef as? TorleLiaView)?.showMessage(error)
                    } else {
                        if (!response.rawResponse.message.trim().isEmpty()) {
                            (viewModel.viewRef as? TorleLiaView)?.showMessage(response.rawResponse.message)
                        } else {
                            (viewModel.viewRef as? TorleLiaView)?.showMessage(R.string.some_error)
                        }
                    }
                    // The retry runs after the indicator is cleared and the message is shown, each
                    // time with the unchanged link and session.
                    viewModel.retryUpdateLink(link, session)
                }
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : $response ||| ${response.body} ||| ${response.errorBody} ||| ${response.rawResponse}")
            }
        } catch (e: Exception) {
            val errorMessage = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : $errorMessage")

            (viewModel.viewRef as? TorleLiaView)?.showErrorFromThrowable(e)

            // A ConnectException skips setLoading(false) and retries. Both branches have already
            // passed the throwable to showErrorFromThrowable.
            if (e is ConnectException) {
                viewModel.retryUpdateLink(link, session)
            } else {
                (viewModel.viewRef as? TorleLiaView)?.setLoading(false)
                (viewModel.viewRef as? TorleLiaView)?.showErrorState()
            }
        }
    }
}
