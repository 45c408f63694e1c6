package app.location

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.location.LocationRequest
import com.zalrivex.social.views.addressMap.AddressMapActivity
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONObject
import scheduler.SchedulerProvider

/**
 * Presenter of the address-on-a-map screen: checks a point against the operating area
 * (ValidateLocationCoroutine, POST v1/locations/coordinates) and saves a new address
 * (POST v1/locations), making it the default when asked.
 */
class AddressMapController(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<AddressCallback>(dataManager, schedulerProvider) {

    /** Set when the presenter is first created (ActivityModule). */
    var autoLoad = false

    /** The screen, as the location coroutines read it. */
    val mvpView: AddressCallback? get() = viewRef

    /**
     * A point chosen on the map or from a search: checked against the operating area, the answer
     * going back to the screen's onPlaceSelected (ValidateLocationCoroutine, type 0).
     */
    fun setLocation(currentLatLng: LatLng, latLng: LatLng?, place: Place?, address: String?, confirmed: Boolean) =
        validateLocation(currentLatLng, latLng, place, address, confirmed, 0)

    fun validateLocation(
        currentLatLng: LatLng?,
        latLng: LatLng?,
        place: Place?,
        address: String?,
        confirmed: Boolean,
        operationType: Int
    ) {
        viewModelScope.launch {
            ValidateLocationCoroutine(
                operationType, latLng, this@AddressMapController, currentLatLng, confirmed, place, address
            ).run()
        }
    }

    /** Same as addLocation; the name SaveLocationCoroutine uses. */
    fun sendLocationRequest(request: LocationRequest, makeDefault: Boolean) = addLocation(request, makeDefault)

    /**
     * Saves the address. On success it becomes the default (makeDefault) or the screen closes;
     * otherwise the server's error.message, the HTTP message or a generic text is shown.
     */
    fun addLocation(request: LocationRequest, makeDefault: Boolean) {
        viewRef?.showCancelableProgress(true)
        viewModelScope.launch {
            try {
                val response = dataManager.addLocation(request) ?: run {
                    viewRef?.showCancelableProgress(false)
                    viewRef?.showMessageResId(R.string.unknown_error)
                    return@launch
                }
                val body = response.body()
                val saved = body?.data
                if (response.code() == 200 && body != null && body.ok && saved != null) {
                    val id = saved.id
                    if (makeDefault && id != null) {
                        setDefaultLocation(this@AddressMapController, id)
                    } else {
                        viewRef?.showCancelableProgress(false)
                        dataManager.defaultLocationEdit = saved
                        (viewRef as AddressMapActivity?)?.finish()
                    }
                } else {
                    viewRef?.showCancelableProgress(false)
                    showError(response.errorBody()?.string(), response.message())
                }
            } catch (e: Exception) {
                AppLogger.writer.log(6, "LogAppExample : $e  |  ${e.localizedMessage}")
                viewRef?.showCancelableProgress(false)
                viewRef?.showErrorFromThrowable(e)
            }
        }
    }

    private fun showError(errorBody: String?, message: String) {
        var errorData: String? = null
        try {
            val json = errorBody?.let { JSONObject(it) }
            if (json != null && json.has("error")) {
                val error = json.getJSONObject("error")
                if (error.has("message")) errorData = error.get("message").toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when {
            errorData != null -> viewRef?.showMessage(errorData)
            message.trim().isNotEmpty() -> viewRef?.showMessage(message)
            else -> viewRef?.showMessageResId(R.string.unknown_error)
        }
    }
}
