/*
 * Fetches an order group by id through the presenter's data manager and drives the order details
 * screen with the result. A successful response with ok set has its data converted by
 * AppUtils.toOrder and shown; any other response shows the best error message available. Every
 * non-null response is logged, and an exception from any step is logged and handed to
 * showErrorFromThrowable.
 */
package app.orders.ui

import network.meta
import network.errorBody
import network.body
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.OrderGroupResponse
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity
import logging.AppLogger
import org.json.JSONObject
import app.util3.AppUtils

class FetchOrderGroupCoroutine(private val presenter: OrderDetailsPresenter, private val id: String) {
    suspend fun run() {
        try {

            // Refreshing is stopped here, before the response is checked, and again in the catch
            // block, so it ends whether the call returns or throws.
            val response = presenter.dataManager.fetchOrderGroup(id)
            (presenter.viewRef as OrderDetailsActivity?)?.setRefreshing(false)
            // A null response stops refreshing but shows and logs nothing.
            if (response != null) {

                val data = response.body as OrderGroupResponse?
                if (response.meta.code == 200 && data != null && data.ok) {
                    data.data?.also {
                        val order = AppUtils.toOrder(it)
                        (presenter.viewRef as OrderDetailsActivity?)?.showOrder(order)
                    }
                }
                else {
                    // error
                    var strError: String? = null
                    try {
                        val errorInfoStream = response.errorBody
                        // A parse failure, or an error field that is not an object, is caught
                        // below and leaves strError null.
                        val errorInfo = if (errorInfoStream != null) JSONObject(errorInfoStream.string()) else null
                        if (errorInfo != null) {
                            if (errorInfo.has("error")) {
                                val errorObject = errorInfo.getJSONObject("error")
                                if (errorObject.has("message")) strError = errorObject.get("message").toString()
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Message priority: the body's error.message, then meta.message if not blank,
                    // then the general_error string.
                    if (strError != null) (presenter.viewRef as BaseActivity?)?.showMessage(strError)
                    else if (response.meta.message.trim().length > 0) (presenter.viewRef as BaseActivity?)?.showMessage(response.meta.message)
                    else (presenter.viewRef as BaseActivity?)?.showMessageResId(R.string.general_error)
                }


                val message = "$response ||| ${response.body} ||| ${response.errorBody} ||| ${response.meta}"
                AppLogger.instance.log(3, "LogAppShop : $message", *arrayOf<Any>())
            }
        }  catch (e: Exception) {
            (presenter.viewRef as OrderDetailsActivity?)?.setRefreshing(false)
            val message = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.instance.log(6, "LogAppShop : $message", *arrayOf<Any>())

            (presenter.viewRef as BaseActivity?)?.showErrorFromThrowable(e)
        }
    }
}
