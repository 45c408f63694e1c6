package app.presenters

import android.content.Intent
import app.ui.base.BaseViewModel
import com.google.android.gms.maps.model.LatLng
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import presenters.AddressSelectView
import scheduler.SchedulerProvider

/**
 * Presenter of the delivery-point screen (TYPE_VIEW_MODEL_ADDRESS_SELECT): pick-up points
 * (GET v1/locations/drop_of), saved last-mile addresses (GET v1/locations/last_mile) and the
 * operating-area check of a chosen point (POST v1/locations/coordinates), each done by this
 * package's function of the same name.
 */
class ListViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<AddressSelectView>(dataManager, schedulerProvider) {

    suspend fun fetchPickupLocations() = app.presenters.fetchPickupLocations(this)

    suspend fun fetchLastMileLocations() = app.presenters.fetchLastMileLocations(this)

    suspend fun sendOperationalLocation(latLng: LatLng, location: LocationValue) =
        app.presenters.sendOperationalLocation(this, latLng, location)

    /**
     * The add-address cards: like the saved-addresses screen, the map opens on the current
     * location (INTENT_LOCATION); the point picked there comes back through onResume's addressMap.
     * With no location yet, one is asked for and the map is not opened on this tap.
     */
    fun onCardOptionClick() {
        val activity = viewRef as AddressSelectActivity? ?: return
        val currentLocation = dataManager.getCurrentLocation()
        if (currentLocation == null) {
            activity.showToast(activity.getString(R.string.fetching_location))
            dataManager.setAddressCurrentLocation(activity)
            return
        }
        currentLocation.locationTitle = null
        currentLocation.landmark = null
        activity.startActivity(Intent(activity, AddressMapActivity::class.java).putExtra("INTENT_LOCATION", currentLocation))
    }
}
