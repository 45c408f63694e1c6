package app.presenters

import app.ui.base.BaseViewModel
import com.google.android.gms.maps.model.LatLng
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.location.LocationValue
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
}
