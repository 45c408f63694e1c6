/*
 * Asks the server whether a chosen point is operational by posting its latitude and longitude,
 * with a cancelable progress shown around the call. On meta code 200 with an ok body, a valid flag
 * saves the LocationValue through the AddressSelectActivity, and any other flag shows the location
 * selection error. Any other response picks a toast text in priority order: error.message from the
 * JSON error body, then a non-blank meta message, then the generic server connection string. A
 * null response only hides progress, and an exception hides progress, logs at level 6 and hands
 * the throwable to showErrorFromThrowable.
 */
package app.presenters

import network.errorBody
import network.meta
import network.body
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationOperationRequest
import com.zalrivex.social.data.remote.model.location.LocationOperationResponse
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import com.google.android.gms.maps.model.LatLng
import logging.AppLogger
import org.json.JSONObject

suspend fun sendOperationalLocation(
    presenter: BaseViewModel<*>,
    latLng: LatLng,
    location: LocationValue
) {
    (presenter.viewRef as? BaseActivity)?.showCancelableProgress(true)
    try {
        val operationalLocationRequest =
            LocationOperationRequest(latLng.latitude, latLng.longitude)

        presenter.dataManager.postOperationalLocation(operationalLocationRequest)
            ?.let { operationalLocationResponse ->
                (presenter.viewRef as? BaseActivity)?.showCancelableProgress(false)
                val body = operationalLocationResponse.body as? LocationOperationResponse
                if (operationalLocationResponse.meta.code == 200 && body != null && body.ok) {
                    var isValidLocation = false
                    // A null data object or a valid that is null or false both count as invalid.
                    if (body.data?.valid == true) {
                        isValidLocation = true
                    }
                    if (isValidLocation) {
                        (presenter.viewRef as? AddressSelectActivity)?.saveSelectedLocation(location)
                    } else {
                        (presenter.viewRef as? BaseActivity)?.showMessageResId(
                            R.string.location_selection_error_ui_message
                        )
                    }
                } else {
                    (presenter.viewRef as? BaseActivity)?.showCancelableProgress(false)
                    var message: String? = null

                    // An error body that is not JSON, or has the wrong shape, throws here and is
                    // swallowed, so message stays null and the fallbacks below apply.
                    try {
                        val jsonObject = operationalLocationResponse.errorBody?.string()?.let {
                            JSONObject(it)
                        }

                        // For an error body of {"error":{"message":"Out of zone"}} the toast reads
                        // "Out of zone", while a body without "error" or "message" leaves message
                        // null.
                        if (jsonObject != null && jsonObject.has("error")) {
                            val errorObject = jsonObject.getJSONObject("error")
                            if (errorObject.has("message")) {
                                message = errorObject.get("message").toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    message?.let {
                        (presenter.viewRef as? BaseActivity)?.showToast(it)
                    } ?: run {
                        // A meta message made only of whitespace trims to empty and falls through
                        // to the generic resource string.
                        if (operationalLocationResponse.meta.message.trim().isNotEmpty()) {
                            (presenter.viewRef as? BaseActivity)?.showToast(operationalLocationResponse.meta.message)
                        } else {
                            (presenter.viewRef as? BaseActivity)?.showToastResId(R.string.error_connection_with_server)
                        }
                    }
                }

                AppLogger.instance.log(3, "LogAppSample : " + operationalLocationResponse.toString() + " ||| " + operationalLocationResponse.body + " ||| " + operationalLocationResponse.errorBody + " ||| " + operationalLocationResponse.meta)
            }
            ?: (presenter.viewRef as? BaseActivity)?.showCancelableProgress(false)
    } catch (e: Exception) {
        (presenter.viewRef as? BaseActivity)?.showCancelableProgress(false)
        AppLogger.instance.log(6, "LogAppSample : " + "${e}${"  |  "}${e.localizedMessage}")
        (presenter.viewRef as? BaseActivity)?.showErrorFromThrowable(e)
    }
}
