/*
 * Fetches the last-mile location list from the data manager and, if the current view is an
 * AddressSelectActivity, feeds the result to it. The loading state is cleared as soon as the call
 * returns and again in the catch. The list is applied only when meta code is 200 and the body is
 * an ok LocationResponse with non-null data. Each response is logged at level 3 and each exception
 * at level 6.
 */
package app.presenters

import network.errorBody
import network.meta
import network.body
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.remote.model.location.LocationResponse
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import logging.AppLogger

suspend fun fetchLastMileLocations(presenter: BaseViewModel<*>) {
    try {
        val response = presenter.dataManager.fetchLocationsLast()
        (presenter.viewRef as? AddressSelectActivity)?.setLoadingState(false)
        response?.let { apiResponse ->
            val body = apiResponse.body
            var locationResponse: LocationResponse? = null
            if (apiResponse.meta.code == 200) {
                locationResponse = body as LocationResponse?
                if (locationResponse != null && locationResponse.ok) {
                    locationResponse = body as LocationResponse
                    if (locationResponse != null) {
                        val lastMileList = locationResponse.data
                        if (lastMileList != null) {
                            // An empty list still refreshes prices, pickups and groups but leaves
                            // currentPriceLastMile at its previous value.
                            if (lastMileList.isNotEmpty()) {
                                presenter.dataManager.currentPriceLastMile = lastMileList[0].priceDelivery
                            }
                            (presenter.viewRef as? AddressSelectActivity)?.updatePriceViews()
                            (presenter.viewRef as? AddressSelectActivity)?.updatePickupList(ArrayList<Any>(lastMileList))
                            (presenter.viewRef as? AddressSelectActivity)?.updateGroupList(ArrayList<Any>(lastMileList))
                        }
                    }
                }

            }
            AppLogger.instance.log(3, "LogAppSample : " + apiResponse.toString() + " ||| " + body + " ||| " + apiResponse.errorBody + " ||| " + apiResponse.meta)
        }
    } catch (e: Exception) {
        (presenter.viewRef as? AddressSelectActivity)?.setLoadingState(false)
        AppLogger.instance.log(6, "LogAppSample : " + "${e}${"  |  "}${e.localizedMessage}")
    }
}
