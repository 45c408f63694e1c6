/*
 * Loads the current session through the presenter's data manager and routes the result to the
 * presenter's view when it is a TorleLiaView. The showLoading flag picks the indicator. When true,
 * the full loading state is shown before the call and cleared afterwards. When false, nothing is
 * shown at the start and the call ends with hideRefresh. Successful replies with data go to either
 * setGameSession or showSessionWithoutLink. Failed replies become one message, and thrown
 * exceptions reach showErrorFromThrowable after the indicator is cleared.
 */
package app.game

import network.ApiResponse
import network.body
import network.data
import network.errorBody
import network.rawResponse
import logging.AppLogger
import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import org.json.JSONObject

class FetchTorleLiaSessionCoroutine(
    private val viewModel: TorleLiaPresenter,
    private val showLoading: Boolean,
) {

    suspend fun run() {
        val response: ApiResponse<*>?
        try {
            // With showLoading false nothing is switched on here, yet hideRefresh still runs when
            // the call ends.
            if (showLoading) {
                (viewModel.viewRef as? TorleLiaView)?.setLoading(true)
            }

            val finalResponse = viewModel.dataManager.fetchTorleLiaSession()
            response = finalResponse

            // A null reply leaves the indicator untouched, calls no view method and logs nothing.
            if (response != null) {
                val responseBody = response.body
                val serverResponse = responseBody as? TorleLiaSessionResponse

                // Any reply clears whichever indicator showLoading selected; the exception path
                // below does the same.
                if (showLoading) {
                    (viewModel.viewRef as? TorleLiaView)?.setLoading(false)
                } else {
                    (viewModel.viewRef as? TorleLiaView)?.hideRefresh()
                }

                // Example of the branch below: data with idGame "g1" and dynamicLink "  " trims to
                // empty and goes to showSessionWithoutLink. The same data with idGame null, or
                // with a non-blank link, goes to setGameSession.
                if (response.rawResponse.code == 200 && serverResponse?.ok == true) {

                    // On success with null data, no other view method is called.
                    if ((responseBody as? TorleLiaSessionResponse)?.data != null) {

                        // a session with a game but no link yet is shown separately
                        if (serverResponse?.data?.idGame == null || !(serverResponse?.data?.dynamicLink ?: "").trim().isEmpty()) {
                            (viewModel.viewRef as? TorleLiaView)?.setGameSession(serverResponse?.data!!)
                        } else {
                            (viewModel.viewRef as? TorleLiaView)?.showSessionWithoutLink(serverResponse?.data!!)
                        }
                    }
                } else {
                    var error: String? = null
                    try {
                        val errorBody = response.errorBody
                        // Only a JSON object of the form {"error":{"message":...}} yields text. A
                        // missing or non-JSON body leaves error null, and a parse failure is
                        // printed rather than rethrown.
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
                        // Without a server message, the HTTP reason phrase is shown when it is not
                        // blank, else the generic some_error resource.
                        if (!response.rawResponse.message.trim().isEmpty()) {
                            (viewModel.viewRef as? TorleLiaView)?.showMessage(response.rawResponse.message)
                        } else {
                            (viewModel.viewRef as? TorleLiaView)?.showMessage(R.string.some_error)
                        }
                    }
                }
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : $response ||| ${response.body} ||| ${response.errorBody} ||| ${response.rawResponse}")
            }
        } catch (e: Exception) {
            if (showLoading) {
                (viewModel.viewRef as? TorleLiaView)?.setLoading(false)
            } else {
                (viewModel.viewRef as? TorleLiaView)?.hideRefresh()
            }

            val errorMessage = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : $errorMessage")

            (viewModel.viewRef as? TorleLiaView)?.showErrorFromThrowable(e)
        }
    }
}
