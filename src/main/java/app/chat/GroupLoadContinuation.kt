/*
 * Fetches a group by id through the view model's data manager; a 200 response whose body is ok
 * binds any group data to the chat activity and then opens the connection. Any other response
 * hides the blocking progress and shows the best error text available, and a non-null response is
 * then logged. Exceptions thrown along the way hide the progress, show an exception-based error
 * and are logged at a higher level.
 */
package app.chat

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.GroupResponse
import logging.AppLogger
import network.ApiResponse
import network.body
import network.data
import network.errorBody
import network.meta
import org.json.JSONObject
import app.text.StringUtils
import com.zalrivex.social.views.chat.ChatSocketActivity
suspend fun loadGroup(presenter: ChatSocketViewModel, groupId: String) {
    try {
        val response: ApiResponse<GroupResponse>? = presenter.dataManager.fetchGroup(groupId)
        // A null response does nothing at all: no progress change, no toast, no log.
        response?.let { response: ApiResponse<GroupResponse> ->
            val body = response.body
            if (response.meta.code == 200 && body != null && body.ok) {
                val bodyResult = body.data
                bodyResult?.let { body ->
                    (presenter.getViewRef() as ChatSocketActivity?)?.bindGroup(body)
                }
                // Runs even when the body data is null, as long as the code and ok checks pass.
                presenter.connect()
            } else {
                var errorMessage: String? = null
                // Parse failures are only printed, leaving errorMessage null so the fallbacks
                // below apply.
                try {
                    // The server reports failures as {"error": {"message": ...}} in the error body
                    val jSONObject = response.errorBody?.let {
                        JSONObject(it.string())
                    }
                    if (jSONObject != null && jSONObject.has("error")) {
                        val jSONObject2 = jSONObject.getJSONObject("error")
                        if (jSONObject2.has("message")) {
                            errorMessage = jSONObject2.get("message").toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.getViewRef()?.showNonCancelableProgress(false)
                // Priority is the error body's message, then meta.message if StringUtils.trim
                // leaves it non-empty, then the generic server-error string.
                if (errorMessage != null) {
                    presenter.getViewRef()?.showToast(errorMessage)
                } else if (StringUtils.trim(response.meta.message).toString().length > 0) {
                    presenter.getViewRef()?.showToast(response.meta.message)
                } else {
                    presenter.getViewRef()?.showToastResId(R.string.unknown_error_server)
                }
            }
            // Logged after both branches, so failed responses are recorded as well.
            val logMessage = ((response.toString() + " ||| " + body) + " ||| " + response.errorBody) + " ||| " + response.meta
            AppLogger.instance.log(3, "LogAppZalriVex : " + logMessage, *arrayOfNulls<Any>(0))
        }
    } catch (throwable: Exception) {
        presenter.getViewRef()?.showNonCancelableProgress(false)
        presenter.getViewRef()?.showErrorFromException(throwable)
        val errorText = "${throwable}${"  |  "}${throwable.localizedMessage}"
        AppLogger.instance.log(6, "LogAppZalriVex : " + errorText, *arrayOfNulls<Any>(0))
    }
}
