/*
 * Sends the default-location request through the presenter's dataManager and drives the
 * AddressCallback view from the result. On success the returned data is stored and the map screen
 * shows a toast and closes. On failure it shows the best message it can find: server error text,
 * then the HTTP message, then a generic string. Each non-null response is logged, and any
 * exception hides the progress indicator and goes to the view.
 */
package app.location

import app.location.AddressMapController as ChatSocketView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationRequestResponse
import com.zalrivex.social.views.addressMap.AddressMapActivity
import logging.AppLogger
import org.json.JSONObject

/**
 * Must be called from a coroutine; dataRequest is handed to postDefaultLocation unchanged.
 */
suspend fun setDefaultLocation(presenter: ChatSocketView, dataRequest: String) {
    try {
        val response = presenter.dataManager.postDefaultLocation(dataRequest)
        // A null response skips every branch below, including hiding progress and the log line.
        if (response != null) {
            (presenter.viewRef as AddressCallback?)?.showCancelableProgress(false)
            // Success needs status 200, a non-null body, ok true and non-null data, so a 200 whose
            // ok is false still takes the error branch.
            val response1 = response.body() as LocationRequestResponse?
            if (response.code() == 200 && response1 != null && response1.ok && response1.data != null) {

                // The data is stored before the screen closes.
                presenter.dataManager.setDefaultLocation(response1.data)
                // The view is cast to AddressMapActivity to show the toast and finish, so the view
                // must be that activity.
                val view = presenter.viewRef as AddressCallback?
                if (view != null) {
                    (view as AddressMapActivity).showToastResId(R.string.txt_your_location_change_successfully)
                    view.finish()

                }
            } else {

                // Stays null when the error body is missing, is not JSON, or lacks error.message.
                var errorData: String? = null
                try {
                    // The server puts its error text under error.message in the error body
                    val jsonObject = response.errorBody()?.let { JSONObject(it.string()) }
                    if (jsonObject != null && jsonObject.has("error")) {
                        val errorObject =  jsonObject.getJSONObject("error")
                        if (errorObject.has("message")) errorData =  errorObject.get("message").toString()

                    }
                }catch (e: Exception){
                    // Parse failures are swallowed so the fallbacks below still run.
                    e.printStackTrace()
                }

                if(errorData != null){
                    (presenter.viewRef as AddressCallback?)?.showMessage(errorData)
                }else {
                    // A blank or whitespace-only HTTP message falls through to the unknown_error
                    // string.
                    if( response.message().trim().length > 0){
                        (presenter.viewRef as AddressCallback?)?.showMessage(
                            response.message()
                        )
                    }else{
                        (presenter.viewRef as AddressCallback?)?.showMessageResId(R.string.unknown_error)
                    }
                }
            }

            val logString = "$response"
            val data = response.body()
            val error = response.errorBody()
            val meta = response.raw()
            AppLogger.writer.log(3, "LogAppExample : $logString ||| $data ||| $error ||| $meta")

        }
    } catch (e: Exception) {
        // Catches failures from the request, the casts and the view calls.
        val message = "$e  |  ${e.localizedMessage}"
        AppLogger.writer.log(6, "LogAppExample : $message")
        (presenter.viewRef as AddressCallback?)?.showCancelableProgress(false)
        (presenter.viewRef as AddressCallback?)?.showErrorFromThrowable(e)
    }
}
