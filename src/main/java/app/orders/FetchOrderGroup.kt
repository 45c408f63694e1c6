/*
 * Fetches an order group through the presenter's data manager and sends the outcome to the screen
 * held in presenter.viewRef. On a 200 response whose body is ok and has data, it converts the data
 * to an Order, sets the user's currency on each product and binds the order. Otherwise it shows an
 * error message: first the one in the JSON error body, then the HTTP status message, then a
 * generic string. Any exception stops the refresh indicator and shows the error from the
 * throwable.
 */
package app.orders

import logging.AppLogger
import network.ApiResponse
import network.body
import network.data
import network.errorBody
import network.rawResponse
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.order.OrderGroupResponse
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import org.json.JSONObject

class FetchOrderGroup internal constructor(
    private val presenter: OrderPackagesPresenter,
    private val orderId: String?
) {
    suspend fun execute() {

        try {

            // A null response skips all handling below. The next line turns off the refresh
            // indicator whatever the outcome.
            val t: ApiResponse<OrderGroupResponse>? = presenter!!.dataManager.fetchOrderGroup(orderId)

            (presenter.viewRef as OrderPackagesActivity?)?.setRefreshing(false)

            if ((null != t)) {
                // rawResponse is asserted non-null here and again in the fallback, so a response
                // without it throws and ends in the outer catch.
                if (t.rawResponse!!.code == 200 && null != t.body && t.body!!.ok) {

                    val data = t.body!!.data
                    if (data != null) {

                        val order: Order = AppUtils.toOrder(data)

                        if (order.products != null) {
                            // Products get an empty currency string when the data manager has
                            // none, which replaces whatever currency the server sent.
                            val userCurrency: String =
                                presenter.dataManager.currentCurrency ?: ""
                            for (product in order.products ?: emptyList()) {
                                product.currency = userCurrency
                            }
                        }
                        if (order.products != null) {
                            (presenter.viewRef as OrderPackagesActivity?)?.bindOrder(order, true)
                        }

                    }

                } else {
                    // response code is not 200, or the body is missing or not ok
                    var errorMessage: String? = null

                    try {
                        // Expects an error body shaped like {"error":{"message":...}}. An
                        // unreadable body or malformed JSON is caught below, so the fallback
                        // messages still apply.
                        val jObject: JSONObject? = t.errorBody?.let { JSONObject(it.string()) }
                        if (jObject != null) {
                            if (jObject!!.has("error")) {
                                val jsonObject: JSONObject = jObject!!.getJSONObject("error")
                                if (jsonObject.has("message")) {
                                    errorMessage = jsonObject!!.get("message").toString()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Message priority: the server's error message, then the HTTP status message
                    // if it is not blank, then the generic string resource.
                    if (errorMessage != null) {
                        (presenter.viewRef as BaseActivity?)?.showMessage(errorMessage)
                    } else if (t.rawResponse!!.message.trim().isNotEmpty()) {
                        (presenter!!.viewRef as BaseActivity?)?.showMessage(t.rawResponse!!.message)
                    } else {
                        (presenter!!.viewRef as BaseActivity?)?.showMessageResId(R.string.something_went_wrong)
                    }
                }

                AppLogger.log(3, "LogAppAcme : " + t.toString() + " ||| " + t.body + " ||| " + t.errorBody + " ||| " + t.rawResponse)
            }

        } catch (e: Exception) {

            (presenter!!.viewRef as OrderPackagesActivity?)?.setRefreshing(false)
            AppLogger.log(6, "LogAppAcme : " + e.toString() + "  |  " + e.localizedMessage)
            (presenter.viewRef as BaseActivity?)?.showErrorFromThrowable(e)
        }


    }
}
