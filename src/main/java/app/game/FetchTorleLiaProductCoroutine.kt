/*
 * Fetches one product by id through the presenter's data manager and reports the outcome to the
 * presenter's view, but only when that view is a TorleLiaView. The class is itself a suspending
 * function of a CoroutineScope, so an instance can be handed straight to a coroutine builder. Its
 * invoke ignores the scope and delegates to run. A reply counts as a success only with HTTP 200
 * and ok == true. Any other reply is turned into a single message, and a thrown exception goes to
 * showErrorFromThrowable.
 */
package app.game

import kotlinx.coroutines.CoroutineScope
import network.ApiResponse
import network.body
import network.data
import network.errorBody
import network.rawResponse
import logging.AppLogger
import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductResponse
import org.json.JSONObject

class FetchTorleLiaProductCoroutine(
    private val viewModel: TorleLiaPresenter,
    private val productId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val response: ApiResponse<*>?
        try {
            val finalResponse = viewModel.dataManager.fetchTorleLiaProduct(productId)
            response = finalResponse

            // A null reply calls no view method and logs nothing, so the loading indicator is left
            // as it was.
            if (response != null) {
                val responseBody = response.body
                (viewModel.viewRef as? TorleLiaView)?.setLoading(false)
                val serverResponse = responseBody as? TorleLiaProductResponse

                // On success with null data, the loading indicator is cleared and nothing else is
                // shown.
                if (response.rawResponse.code == 200 && serverResponse?.ok == true) {
                    (viewModel.viewRef as? TorleLiaView)?.setLoading(false)
                    (responseBody as? TorleLiaProductResponse)?.data?.let {
                        (viewModel.viewRef as? TorleLiaView)?.showProduct(it)
                    }
                } else {
                    (viewModel.viewRef as? TorleLiaView)?.setLoading(false)
                    var error: String? = null
                    try {
                        val errorBody = response.errorBody
                        // An error body of {"error":{"message":"Not found"}} yields "Not found". A
                        // body that is not JSON throws inside this try, is printed, and leaves
                        // error null.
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
                        // Fallback order: the parsed server message, then the HTTP reason phrase
                        // if it is not blank, then the some_error string resource.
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
            (viewModel.viewRef as? TorleLiaView)?.setLoading(false)

            val errorMessage = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : $errorMessage")

            (viewModel.viewRef as? TorleLiaView)?.showErrorFromThrowable(e)
        }
    }
}
