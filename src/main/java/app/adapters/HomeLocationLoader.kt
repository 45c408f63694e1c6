package app.adapters

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.remote.model.location.LocationResponse
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.main.ui.home.HomeFragment
import kotlinx.coroutines.launch
import logging.AppLogger

class HomeLocationLoader(private val presenter: HomePresenter) {
    suspend fun load() {
        try {
            val apiResponse = presenter.dataManager.fetchLocationsLast()
            val responseBody = apiResponse?.body() as LocationResponse?
            val view = (presenter.getViewRef() as HomeFragment?)?.getView()
            // With no response or no attached view, this returns without calling refreshLocationState.
            if (apiResponse == null || view == null) {
                return
            }
            if (apiResponse.code() != 200 || responseBody == null || !responseBody.ok) {
                (presenter.getViewRef() as HomeFragment?)?.refreshLocationState()
            } else {
                // Keeps the first item whose status is "DEFAULT" in any case. Later matches are
                // ignored, so statuses [active, default, DEFAULT] pick the second item.
                var location: LocationValue? = null
                responseBody.data?.forEach { item ->
                    if (item.status?.equals("DEFAULT", ignoreCase = true) == true && location == null) {
                        location = item
                    }
                }
                if (location == null && presenter.dataManager.getDefaultLocation() != null) {
                    // No default in the response: fall back to the locally stored default location.
                    val defaultLocation = presenter.dataManager.getDefaultLocation()
                    val id = defaultLocation?.id
                    if (defaultLocation != null && id != null) {
                        // The fallback runs in a separate coroutine, so load() returns before it
                        // finishes and does not call refreshLocationState on this path.
                        presenter.viewModelScope.launch {
                            presenter.loadDefaultLocation(id, defaultLocation)
                        }
                    }
                } else {
                    location?.let { presenter.dataManager.setDefaultLocation(it) }
                    (presenter.getViewRef() as HomeFragment?)?.refreshLocationState()
                }
            }
        } catch (ex: Exception) {
            val errorDetails = "${ex}${"  |  "}${ex.localizedMessage}"
            AppLogger.log(Log.ERROR, "LogAppAcme : " + errorDetails)
            // After a failure, refreshLocationState is called only while the fragment still has a
            // view.
            val view = (presenter.getViewRef() as HomeFragment?)?.getView()
            if (view != null) {
                (presenter.getViewRef() as HomeFragment?)?.refreshLocationState()
            }
        }
    }
}
