/*
 * Fetches the most recent saved location, stores its delivery price as the current last-mile
 * price, and then shows the bill with the values passed in unchanged. The caller uses this instead
 * of calling showBill directly when the total is zero and no delivery price is set yet.
 */
package app.cart.group

import network.meta
import network.errorBody
import network.body
import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.remote.model.bill.Bill
import com.zalrivex.social.data.remote.model.location.LocationResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * When the response is non-null or an exception other than cancellation is thrown, this ends in exactly one showBill
 * call. A null response updates nothing.
 */
fun GroupCartPresenter.fetchLastLocation(deliveryCharge: Double?, discount: Double?, total: Double?, quantity: Int, cartDataProductTemps: ArrayList<Bill>, context: Context?) {
    viewModelScope.launch {
        try {
            val response = dataManager.fetchLocationsLast()
            if (response != null) {
                val locationsRes = response.body
                // A non-200 code, ok false or an empty list leaves the stored last-mile price
                // unchanged, but the bill is still shown.
                if (response.meta.code == 200) {
                    val locationResponse = locationsRes as? LocationResponse
                    if (locationResponse?.ok == true) {
                        val data = locationResponse.data
                        if (data != null && !data.isEmpty()) {
                            // Only the first location in the list is used.
                            val location = data[0]
                            dataManager.setCurrentPriceLastMile(location.priceDelivery)
                        }
                    }
                }
                GroupCartPresenter.showBill(this@fetchLastLocation, deliveryCharge, discount, total, cartDataProductTemps, context)

                AppLogger.LogWriter.log(
                    Log.DEBUG,
                    "LogAppShop : " + response + " ||| " + locationsRes + " ||| " + response.errorBody + " ||| " + response.meta
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope ends without reaching the fallback
            // showBill below.
            throw e
        } catch (e: Exception) {
            AppLogger.LogWriter.log(
                Log.ERROR,
                "LogAppShop : " + "${e}${"  |  "}${e.getLocalizedMessage()}"
            )
            // On any other failure the bill is still shown with the values the caller passed in.
            GroupCartPresenter.showBill(this@fetchLastLocation, deliveryCharge, discount, total, cartDataProductTemps, context)
        }
    }
}
