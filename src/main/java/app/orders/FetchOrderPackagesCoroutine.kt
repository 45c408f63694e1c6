/*
 * Fetches a single order's packages through the data manager and stops the view's refresh
 * indicator once the call returns. On a successful response it stamps the current currency onto
 * each product, then hands the order to the activity for binding. On failure it picks the message
 * to show in this order: the error body's error.message, then the HTTP status message, then a
 * generic string resource. A thrown exception also stops refreshing, and the view shows it.
 */
package app.orders

import timber.log.Timber
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.OrderResponse
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import org.json.JSONObject

/**
 * Runs as an extension on the presenter so it can reach its dataManager and view reference;
 * callers must invoke it from a coroutine, as loadOrderPackages does.
 */
internal suspend fun OrderPackagesPresenter.FetchOrderPackagesCoroutine(idOrder: String) {
    try {
        val response = dataManager.fetchOrderPersonal(idOrder)

        (getViewRef() as OrderPackagesActivity?)?.setRefreshing(false)

        response?.let {
            val body: OrderResponse? = response.body() as OrderResponse?

            if (response.code() == 200 && body != null && body.ok) {

                body?.data?.let { order ->

                    order.products?.let {
                        // A missing currency becomes an empty string, so every product's currency
                        // is overwritten even when none is set.
                        val currentCurrency: String? = dataManager.currentCurrency ?: ""
                        for (series in order.products!!) {
                            series.currency = currentCurrency
                        }
                    }

                    // The activity binds the order only when products is non-null, so an order
                    // without products leaves the view unchanged.
                    order.products?.let{
                        (getViewRef() as OrderPackagesActivity?)?.bindOrder(order,false)
                    }

                }
            } else {

                // Prefer the server's "error.message" from the error body
                var errorJson : String? = null

                // A body that is not valid JSON is caught here and only printed, which leaves
                // errorJson null so the fallbacks below apply.
                try {
                    val jsonObjectError = if (response.errorBody() != null) {
                        val jsonString = response?.errorBody()!!.string()
                        val dd = JSONObject(jsonString)
                        dd
                    } else {
                        null
                    }

                    if (jsonObjectError != null) {
                        if (jsonObjectError.has("error")) {
                            val objError = jsonObjectError.getJSONObject("error")

                            if ( objError.has("message") ) {
                                val oldKey = "message"
                                errorJson = objError.get(oldKey).toString()
                            }
                        }
                    }
                }catch (it : Exception) {
                    it.printStackTrace()
                }
                if ( errorJson != null ) {
                    (getViewRef() as BaseActivity?)?.showMessage(errorJson)
                } else {
                    // A blank status message falls through to the generic some_error string.
                    if (response.message().trim().isNotEmpty()) {
                        (getViewRef() as BaseActivity?)?.showMessage(response.message())
                    } else {
                        (getViewRef() as BaseActivity?)?.showMessageResId(R.string.some_error)
                    }
                }
            }

            // Both the success and failure paths log here at debug priority 3; the catch below
            // logs at error priority 6.
            val message = "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
            Timber.log(3, "LogAppZalriVex : $message")
        }
    } catch (e: Exception) {
        (getViewRef() as OrderPackagesActivity?)?.setRefreshing(false)
        val message = "$e  |  ${e.localizedMessage}"
        Timber.log(6, "LogAppZalriVex : $message")
        (getViewRef() as BaseActivity?)?.showErrorFromThrowable(e)
    }
}
