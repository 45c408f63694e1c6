package app.location

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.zalrivex.social.data.remote.model.location.LocationValue

/**
 * The address-on-a-map screen as its controller and the data layer see it: a chosen point and
 * its address come back here, and messages and progress are shown through BaseActivity's methods
 * of these names.
 */
interface AddressCallback {
    fun onPlaceSelected(isSuccess: Boolean, center: LatLng, place: Place?, address: String?, forMap: Boolean)

    fun onLocationUpdate(address: LocationValue)

    fun showCancelableProgress(isCanceled: Boolean)

    fun showMessage(message: String?)

    fun showMessageResId(message: Int)

    fun showToastResId(message: Int)

    fun showErrorFromThrowable(throwable: Throwable?)
}
