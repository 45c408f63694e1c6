/*
 * Fetches pickup locations and, when the view is an AddressSelectActivity, stores the first
 * entry's delivery price as currentPricePickup, then refreshes the price views and the address
 * list. Unlike the last-mile fetch, the loading state is cleared only when the pickup adapter
 * already holds items, both before the request and on failure. A successful call with an empty
 * adapter leaves the loading state untouched here. The data is applied only for meta code 200 with
 * an ok, non-null LocationResponse.
 */
package app.presenters

import network.errorBody
import network.meta
import network.body
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.remote.model.location.LocationResponse
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import logging.AppLogger

suspend fun fetchPickupLocations(presenter: BaseViewModel<*>) {
    // A missing view, adapter or item list counts as size 0, so nothing is hidden in those cases.
    if (((presenter.viewRef as? AddressSelectActivity)?.pickupAdapter?.items?.size ?: 0) > 0) {
        (presenter.viewRef as? AddressSelectActivity)?.setLoadingState(false)
    }

    try {
        val response = presenter.dataManager.fetchLocationsPickUps()

        response?.let { apiResponse ->
            val body = apiResponse.body
            var locationResponse: LocationResponse? = null
            if (apiResponse.meta.code == 200) {
                locationResponse = body as LocationResponse?
                if (locationResponse != null && locationResponse.ok) {
                    locationResponse = locationResponse as LocationResponse
                    if (locationResponse != null) {
                        val pickupList = locationResponse.data
                        if (pickupList != null) {
                            // With an empty list the views are still refreshed, but the previous
                            // pickup price stays in place.
                            if (pickupList.isNotEmpty()) {
                                presenter.dataManager.currentPricePickup = pickupList[0].priceDelivery
                            }
                            (presenter.viewRef as? AddressSelectActivity)?.updatePriceViews()
                            (presenter.viewRef as? AddressSelectActivity)?.updateAddressList(ArrayList<Any>(pickupList))
                        }
                    }
                }

            }

            AppLogger.instance.log(3, "LogAppSample : " + apiResponse.toString() + " ||| " + body + " ||| " + apiResponse.errorBody + " ||| " + apiResponse.meta)
        }
    } catch (e: Exception) {

        if (((presenter.viewRef as? AddressSelectActivity)?.pickupAdapter?.items?.size ?: 0) > 0) {
            (presenter.viewRef as? AddressSelectActivity)?.setLoadingState(false)
        }

        AppLogger.instance.log(6, "LogAppSample : " + "${e}${"  |  "}${e.localizedMessage}")
    }
}
