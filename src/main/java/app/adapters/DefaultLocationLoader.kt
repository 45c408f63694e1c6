/*
 * Posts the given location id through dataManager, stores the server's location (or savedData) as
 * the default, then asks the HomeFragment to refresh its location state. When an exception is
 * thrown, it is logged and the refresh still runs if the fragment has a view.
 */
package app.adapters

import timber.log.Timber
import android.util.Log
import com.zalrivex.social.data.remote.model.location.LocationRequestResponse
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.main.ui.home.HomeFragment

suspend fun HomePresenter.loadDefaultLocation(locationId: String, savedData: LocationValue?) {
    try {
        val apiResponse = dataManager.postDefaultLocation(locationId)
        if (apiResponse == null) return

        val data = apiResponse.body()
        var valueToSet = savedData

        // A missing fragment view ends the call before anything is stored.
        if ((viewRef as? HomeFragment)?.view == null) return

        if (apiResponse.code() == 200) {
            val body = data as LocationRequestResponse?
            if (body?.ok == true) {
                // A null data field keeps savedData, so setDefaultLocation then receives the
                // caller's value.
                body.data?.let { valueToSet = it }
                dataManager.setDefaultLocation(valueToSet)
            }
        }

        (viewRef as? HomeFragment)?.refreshLocationState()

    } catch (e: Exception) {
        Timber.log(Log.ERROR, "LogAppSample : $e  |  ${e.localizedMessage}")
        if ((viewRef as? HomeFragment)?.view != null) {
            (viewRef as? HomeFragment)?.refreshLocationState()
        }
    }
}
