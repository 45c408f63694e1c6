/*
 * Loads one order group for the given id through the presenter's data manager and reports the
 * outcome to the presenter's current view. run() is suspending, so it must be called from a
 * coroutine. Once the call returns it clears the loading indicator. On success it converts the
 * group into an Order, sets its count and shows it. Otherwise it picks an error message from the
 * error body, the HTTP status text or a default resource. A thrown exception also clears loading
 * and is passed to the view.
 */
package app.order.fetch

import android.util.Log
import app.order.fetch.MainViewModel as OrderPresenter
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.order.OrderGroup
import com.zalrivex.social.data.remote.model.order.OrderGroupResponse
import com.zalrivex.social.views.order.OrderActivity
import logging.AppLogger
import org.json.JSONObject

/**
 * The presenter supplies both dataManager and viewRef; the view is read only after the fetch
 * returns, so a view that is gone by then gets no updates.
 */
class FetchOrderGroupCoroutine (val presenter: OrderPresenter, val orderId: String) {

    suspend fun run() {
        try {
            val response = presenter.dataManager.fetchOrderGroup(orderId)
            // The view is cast to OrderActivity and BaseActivity below; if it is neither, the cast
            // throws and control moves to the outer catch.
            val mContext = presenter.viewRef as OrderView?
            if (mContext != null) {
                (mContext as OrderActivity?)!!.setLoading(false)
            }
            if (response != null) {
                // Success needs both HTTP 200 and a body whose ok flag is true; a 200 with ok
                // false, or with no body, takes the error branch.
                val ok = response.body()?.ok == true
                val code = response.code()
                var errorMessage: String? = null
                if (code == 200 && ok) {
                    val orderResponse =
                        response.body() as OrderGroupResponse?
                    if (orderResponse != null) {
                        val orderGroup: OrderGroup? = orderResponse.data

                        if (orderGroup != null) {
                            // The group is passed as the second argument, with null in the first.
                            val count: Int = AppUtils.getItemCount(null, orderGroup)

                            val order: Order =
                                AppUtils.toOrder(orderGroup)

                            // The count is set after toOrder, so it replaces any count the
                            // conversion produced.
                            order.count = count

                            if (mContext != null) {
                                (mContext as OrderActivity).showOrder(order)
                            }
                        }
                    }
                }
                else {
                    // A failure while parsing, such as a non-JSON body or an error field that is
                    // not an object, is only printed and leaves errorMessage null, so a fallback
                    // message is used.
                    try {
                        val jObjError =
                            if ((response.errorBody()!= null)) JSONObject(response.errorBody()!!.string()) else null
                        if (jObjError != null) {
                            if (jObjError.has("error")) {
                                val jObjError2 = jObjError.getJSONObject("error")
                                if (jObjError2.has("message")) {
                                    errorMessage = jObjError2["message"].toString()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Message priority: error.message from the body, then non-blank HTTP status
                    // text, then default_error_message; for example a 404 with body
                    // {"error":{"message":"Not found"}} shows Not found.
                    if (errorMessage != null) {
                        if (mContext != null) {
                            (mContext as BaseActivity).showMessage(errorMessage)
                        }
                    }
                    else {
                        if ((response.message().trim()
                                .isNotEmpty())) {
                            if (mContext != null) {
                                (mContext as BaseActivity).showMessage(response.message())
                            }
                        } else {
                            if (mContext != null) {
                                (mContext as BaseActivity).showMessageResId(R.string.default_error_message)
                            }
                        }
                    }
                }
                // Logs every non-null response, success or failure; a null response gets neither a
                // message nor this log, though loading was already cleared.
                AppLogger.log(Log.DEBUG, "LogAppZalriVex : $response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}")
            }
        }
        catch (ex: Exception) {
            (presenter.viewRef as OrderView?)?.let { (it as OrderActivity).setLoading(false) }
            AppLogger.log(Log.ERROR, "LogAppZalriVex : $ex  |  ${ex.localizedMessage}")

            (presenter.viewRef as OrderView?)?.let { (it as BaseActivity).showErrorFromThrowable(ex) }
        }//try
    }
}
