/*
 * Saves a location picked on the address map, first fetching the user's saved locations to see
 * whether one already has the same coordinates as the given value. run fetches the list through
 * the presenter's data manager. processResponse then reuses the matching entry, sends a new save
 * request or shows an error, and logResponse records the raw response. Mode 0 targets the default
 * location; any other mode stores the entry as the edited location and closes the map activity.
 * All UI feedback goes through the presenter's view, cast to whichever activity type each call
 * needs.
 */
package app.location

import network.rawResponse
import network.errorBody
import network.body
import retrofit2.Response as O_2
import app.location.AddressCallback as ItemAdapter
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationRequest
import com.zalrivex.social.data.remote.model.location.LocationResponse
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.addressMap.AddressMapActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * run suspends on the network fetch, so it must be called from a coroutine.
 */
class SaveLocationCoroutine(
    private val presenter: AddressMapController,
    private val mode: Int,
    private val value: LocationValue
) {
    suspend fun run() {
        // A thrown fetch error is reported and ends the run; a null response only hides the
        // progress indicator and shows no message.
        val `object` = try {
            presenter.dataManager.fetchLocationsLast()
        } catch (e: Exception) {
            reportError(e)
            return
        } ?: run { (mvpView() as BaseActivity?)?.showCancelableProgress(false); return }
        // processResponse runs before logResponse, so an exception while handling the body skips
        // the log line and goes to reportError instead.
        try {
            processResponse(`object`)
            logResponse(`object`)
        } catch (e: Exception) {
            reportError(e)
        }
    }

    /**
     * A null view gives null here, so every following ?. UI call is skipped.
     */
    private fun mvpView(): ItemAdapter? = presenter.mvpView as ItemAdapter?

    private fun processResponse(`object`: O_2<*>) {
        // Success needs HTTP 200, a parsed body and the body's ok flag together; anything else
        // goes to the error branch.
        val rawResponse = `object`.body as LocationResponse?
        when {
            `object`.rawResponse.code == 200 && rawResponse != null && rawResponse.ok -> {
                // First saved location with the same coordinates as the value being saved
                val dataItem = rawResponse.data?.firstOrNull { item ->
                    val latitude = item.location?.latitude
                    val longitude = item.location?.longitude
                    val targetLatitude = value.location?.latitude
                    val targetLongitude = value.location?.longitude

                    // Both coordinates must be non-null on the saved item and equal to the
                    // target's, so a target missing either coordinate matches nothing and takes
                    // the new-location path.
                    latitude != null && latitude == targetLatitude &&
                        longitude != null && longitude == targetLongitude
                }

                if (dataItem != null) {
                    // Mode 0 makes the match the local default, then asks the server to make it
                    // default in a new presenter coroutine, leaving the progress indicator up for
                    // that call.
                    if (mode == 0) {
                        presenter.dataManager.defaultLocation = dataItem
                        val locationId = dataItem.id?.trim()

                        // An id that is empty or only whitespace, e.g. "  ", cannot be used, so
                        // the save ends with the generic location error.
                        if (locationId.isNullOrEmpty()) {
                            (mvpView() as BaseActivity?)?.showCancelableProgress(false)
                            (mvpView() as BaseActivity?)?.showMessageResId(R.string.error_location_failed)
                        } else {
                            val id = dataItem.id!!
                            presenter.viewModelScope.launch {
                                setDefaultLocation(presenter, id)
                            }
                        }
                    } else {
                        (mvpView() as BaseActivity?)?.showCancelableProgress(false)
                        // Other modes only record the match for editing and close the map, with no
                        // server call.
                        presenter.dataManager.defaultLocationEdit = dataItem
                        (mvpView() as AddressMapActivity?)?.finish()
                    }
                } else {
                    (mvpView() as BaseActivity?)?.showCancelableProgress(false)
                    // No saved entry matches: mode 0 sends a create request only when delivery
                    // type, location and name are all present, but the value becomes the local
                    // default either way.
                    if (mode == 0) {
                        val typeDelivery = value.typeDelivery
                        val location = value.location
                        val name = value.name

                        if (typeDelivery != null && location != null && name != null) {
                            val requestBody = LocationRequest(
                                typeDelivery,
                                location,
                                value.locationTitle,
                                name
                            )

                            // The second contact fields are not constructor arguments, so they are
                            // set after construction.
                            requestBody.nameSecond = value.secondName
                            requestBody.phoneSecond = value.secondPhone

                            presenter.sendLocationRequest(requestBody, true)
                        }

                        presenter.dataManager.defaultLocation = value
                    } else {
                        presenter.dataManager.defaultLocationEdit = value
                        (mvpView() as AddressMapActivity?)?.finish()
                    }
                }
            }

            else -> {
                (mvpView() as BaseActivity?)?.showCancelableProgress(false)
                // The server's error.message from the JSON error body is preferred; a missing key,
                // an unparsable body or a read failure gives null and falls through.
                val errorMessage = try {
                    val errorBody = `object`.errorBody?.let { JSONObject(it.string()) }
                    errorBody?.let {
                        if (it.has("error")) {
                            val errorObj = it.getJSONObject("error")
                            if (errorObj.has("message")) {
                                errorObj.get("message").toString()
                            } else null
                        } else null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                if (errorMessage != null) {
                    (mvpView() as BaseActivity?)?.showMessage(errorMessage)
                } else {
                    // Next comes the HTTP status message, and only when that is blank the fixed
                    // string resource.
                    val responseMessage = `object`.rawResponse.message
                    if (responseMessage.trim().isNotEmpty()) {
                        (mvpView() as BaseActivity?)?.showMessage(`object`.rawResponse.message)
                    } else {
                        (mvpView() as BaseActivity?)?.showMessageResId(R.string.error_location_failed)
                    }
                }
            }
        }
    }

    private fun logResponse(`object`: O_2<*>) {
        // Logged at debug priority (3), with the response, body, error body and raw response
        // joined by " ||| ".
        val message =
            `object`.toString() + " ||| " + `object`.body + " ||| " + `object`.errorBody + " ||| " + `object`.rawResponse
        timber.log.Timber.log(3, "LogAppMarket : $message")
    }

    /**
     * Shared by fetch and handling failures: it hides the progress indicator, logs at error
     * priority (6), then lets the activity present the throwable.
     */
    private fun reportError(e: Exception) {
        (mvpView() as BaseActivity?)?.showCancelableProgress(false)
        val formattedErrorMessage = "$e  |  ${e.localizedMessage}"
        timber.log.Timber.log(6, "LogAppMarket : $formattedErrorMessage")
        (mvpView() as BaseActivity?)?.showErrorFromThrowable(e)
    }
}
