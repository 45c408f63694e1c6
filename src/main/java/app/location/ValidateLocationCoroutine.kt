/*
 * Asks the server whether a map position is allowed, posting a coordinate request through the
 * presenter's data manager, and reports the verdict to the address map activity. run builds the
 * request from one of three position sources chosen by operationType, posts it, then handleResult
 * reads the reply and logResult records it. When confirmation is requested and the position is
 * rejected, handleResult calls presenter.validateLocation again with operationType 1 or 2. The
 * result is a chain: the picked latLng, then the stored current location, then the stored default
 * position. Failed replies go to showPostError, which reports through toasts.
 */
package app.location

import network.rawResponse
import network.errorBody
import network.body
import retrofit2.Response as O_2
import app.location.AddressCallback as ItemAdapter
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationOperationRequest
import com.zalrivex.social.data.remote.model.location.LocationOperationResponse
import com.zalrivex.social.views.addressMap.AddressMapActivity
import org.json.JSONObject

/**
 * currentLatLng is a var because the fallback branches in handleResult replace it before notifying
 * the activity.
 */
class ValidateLocationCoroutine(
    private val operationType: Int,
    private val latLng: com.google.android.gms.maps.model.LatLng?,
    private val presenter: AddressMapController,
    private var currentLatLng: com.google.android.gms.maps.model.LatLng?,
    private val confirmed: Boolean,
    private val place: com.google.android.libraries.places.api.model.Place?,
    private val address: String?
) {
    suspend fun run() {
        try {
            // A request that cannot be built, or a null reply, ends the run quietly, with no
            // message and no change to the progress indicator.
            val requestBody = buildRequest() ?: return

            val `object` = presenter.dataManager.postOperationalLocation(requestBody) ?: return

            handleResult(`object`)
            logResult(`object`)
        } catch (e: Exception) {
            reportError(e)
        }
    }

    private fun mvpView(): ItemAdapter? = presenter.mvpView as ItemAdapter?

    private fun latLngOf(
        current: com.zalrivex.social.data.remote.model.location.LocationValue?
    ): com.google.android.gms.maps.model.LatLng? {
        // A missing location, latitude or longitude gives null rather than a partial position.
        val location = current?.location ?: return null
        val latitude = location.latitude ?: return null
        val longitude = location.longitude ?: return null
        return com.google.android.gms.maps.model.LatLng(latitude.toDouble(), longitude.toDouble())
    }

    /**
     * operationType 1 uses latLng when present; 2 uses the stored current location and gives null
     * if it lacks coordinates; every other case, including 1 with a null latLng, uses
     * currentLatLng, which must be non-null or the !! throws into run's catch.
     */
    private fun buildRequest(): LocationOperationRequest? {
        val currentPosition = latLng

        return when {
            operationType == 1 && currentPosition != null -> {
                LocationOperationRequest(
                    currentPosition.latitude,
                    currentPosition.longitude
                )
            }

            operationType == 2 -> {
                val position =
                    latLngOf(presenter.dataManager.currentLocation) ?: return null
                LocationOperationRequest(
                    position.latitude,
                    position.longitude
                )
            }

            else -> {
                LocationOperationRequest(
                    currentLatLng!!.latitude,
                    currentLatLng!!.longitude
                )
            }
        }
    }

    /**
     * A null position means the activity is not notified at all.
     */
    private fun notifyPlaceSelected(valid: Boolean, position: com.google.android.gms.maps.model.LatLng?) {
        position?.let {
            (mvpView() as AddressMapActivity?)?.onPlaceSelected(
                valid, it, place, address, confirmed
            )
        }
    }

    private fun handleResult(`object`: O_2<*>) {
        val needsConfirmation = confirmed
        val payload = `object`.body as LocationOperationResponse?
        if (`object`.rawResponse.code != 200 || payload == null || !payload.ok) {
            // A non-200 status, a missing body or ok set to false all count as a failed post.
            showPostError(`object`)
            return
        }
        // A missing data object or a missing valid flag counts as not valid.
        val validationPassed = payload.data?.valid == true

        when {
            // A rejected position with confirmation moves one step down the chain: operationType 0
            // with a picked latLng retries as 1, 1 with a stored current location retries as 2,
            // and every other case settles on the default position.
            needsConfirmation && !validationPassed -> {
                val existing = presenter.dataManager.currentLocation
                val existingLatLng = latLngOf(existing)

                when {
                    latLng != null && operationType == 0 -> {
                        presenter.validateLocation(
                            currentLatLng, latLng, place, address, true, 1
                        )
                    }

                    existingLatLng != null && operationType == 1 -> {
                        presenter.validateLocation(
                            currentLatLng, latLng, place, address, true, 2
                        )
                    }

                    else -> {
                        // Fall back to the stored default position, or a fixed one if it cannot be parsed
                        try {
                            // currentLatLng changes only when both defaultLat and defaultLon are
                            // non-null; otherwise it keeps the value passed in.
                            presenter.dataManager.defaultLat?.let { latitude ->
                                presenter.dataManager.defaultLon?.let { longitude ->
                                    currentLatLng = com.google.android.gms.maps.model.LatLng(
                                        latitude.toDouble(), longitude.toDouble()
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // This fixed coordinate pair is used only when converting the stored
                            // defaults throws.
                            currentLatLng = com.google.android.gms.maps.model.LatLng(9.005401, 38.763611)
                        }

                        (mvpView() as BaseActivity?)?.showMessageResId(R.string.error_location_not_allowed)
                        // The activity gets valid=false and confirmed=true here, whatever the
                        // server replied.
                        currentLatLng?.let {
                            (mvpView() as AddressMapActivity?)?.onPlaceSelected(false, it, place, address, true)
                        }
                    }
                }
            }

            // Validation passed at this point; operation 1 still shows the not-allowed message,
            // then reports the picked latLng.
            needsConfirmation && operationType == 1 -> {
                (mvpView() as BaseActivity?)?.showMessageResId(R.string.error_location_not_allowed)
                notifyPlaceSelected(validationPassed, latLng)
            }

            needsConfirmation && operationType == 2 -> {
                (mvpView() as BaseActivity?)?.showMessageResId(R.string.error_location_not_allowed)
                // currentLatLng is reloaded from the stored current location, so a stored value
                // without coordinates makes it null and skips the notification.
                currentLatLng = latLngOf(presenter.dataManager.currentLocation)
                notifyPlaceSelected(validationPassed, currentLatLng)
            }

            else -> {
                // Without confirmation, the verdict is passed on unchanged with currentLatLng, for
                // any operationType.
                notifyPlaceSelected(validationPassed, currentLatLng)
            }
        }
    }

    private fun showPostError(`object`: O_2<*>) {
        (mvpView() as BaseActivity?)?.showCancelableProgress(false)

        run {
            var decline: String? = null
            try {
                // A parse error or a missing error or message key leaves decline null.
                val json = `object`.errorBody?.string()?.let { JSONObject(it) }
                if (json?.has("error") == true) {
                    val errorObj = json.getJSONObject("error")
                    decline = if (errorObj.has("message")) errorObj["message"].toString() else null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (decline != null) {
                (mvpView() as BaseActivity?)?.showToast(decline ?: "")
                // run is inline, so this return leaves showPostError and skips the status-message
                // fallback.
                return
            }
        }

        run {
            // The fallback is the HTTP status message, or the fixed string resource when that
            // message is blank.
            val body = `object`.rawResponse.message
            if (body.trim().isNotEmpty()) {
                (mvpView() as BaseActivity?)?.showToast(`object`.rawResponse.message)
            } else {
                (mvpView() as BaseActivity?)?.showToastResId(R.string.error_location_failed)
            }
        }
    }

    /**
     * Logged at debug priority (3), with the response parts joined by " ||| ".
     */
    private fun logResult(`object`: O_2<*>) {
        val message =
            `object`.toString() + " ||| " + `object`.body + " ||| " + `object`.errorBody + " ||| " + `object`.rawResponse
        timber.log.Timber.log(3, "LogAppMarket : $message")
    }

    /**
     * Logs at error priority (6) and hands the exception to the activity; this path does not hide
     * the progress indicator itself.
     */
    private fun reportError(e: Exception) {
        timber.log.Timber.log(
            6,
            "LogAppMarket : " + "$e  |  ${e.localizedMessage}"
        )
        (mvpView() as BaseActivity?)?.showErrorFromException(e)
    }
}
