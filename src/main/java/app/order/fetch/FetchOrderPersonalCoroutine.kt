/*
 * Loads one personal order for the given id through the presenter's data manager and shows the
 * order, or an error, on the presenter's view. run() is suspending and clears the loading
 * indicator as soon as the fetch returns. An OK response has its order counted and shown directly,
 * with no conversion step. A failed response yields a message taken from the JSON error body, the
 * status text or a default string resource. Thrown exceptions are logged, clear loading and are
 * handed to the view.
 */
package app.order.fetch

import android.util.Log
import app.order.fetch.MainViewModel as OrderPresenter
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.order.OrderResponse
import com.zalrivex.social.views.order.OrderActivity
import logging.AppLogger
import org.json.JSONObject

/**
 * Each instance is bound to one presenter and one order id, and each run() call performs a new
 * fetch.
 */
class FetchOrderPersonalCoroutine(val presenter: OrderPresenter, val orderId: String) {

        suspend fun run() {
            try {
                val response = presenter.dataManager.fetchOrderPersonal(orderId)
                // The view is read once, after the fetch; a view that is null at that point
                // receives no loading change, order or message from this path.
                val mContext = presenter.viewRef as OrderView?
                if (mContext != null) {
                    (mContext as OrderActivity?)!!.setLoading(false)
                }
                if (response != null) {
                    // Both the 200 status and the body's ok flag must hold; a missing body counts
                    // as not ok.
                    val ok = response.body()?.ok == true
                    val code = response.code()
                    var errorMessage: String? = null
                    if (code == 200 && ok) {
                        val orderResponse =
                            response.body() as OrderResponse?
                        if (orderResponse != null) {
                            val order: Order? = orderResponse.data

                            if (order != null) {
                                // Here the order fills the first argument and the second is null,
                                // the reverse of the group fetch.
                                val count: Int = AppUtils.getItemCount(order, null)

                                // The computed count is written into the fetched order itself
                                // before it is handed to showOrder.
                                order.count = count
                                if (mContext != null) {
                                    (mContext as OrderActivity).showOrder(order)
                                }
                            }
                        }
                    }
                    else {
                        // Only a JSON object shaped like {"error":{"message":...}} supplies
                        // errorMessage; any other shape leaves it null, and parse exceptions are
                        // printed and swallowed.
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

                        // With no parsed message, a status text of only spaces counts as empty and
                        // falls through to the default resource.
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
                    // Written for every non-null response after the UI has been updated.
                    AppLogger.log(Log.DEBUG, "LogAppZalriVex : $response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}")
                }
            }
            catch (ex: Exception) {
                (presenter.viewRef as OrderView?)?.let { (it as OrderActivity).setLoading(false) }
                // Exceptions from the fetch or from the view casts end here; the view is read
                // again, so loading is cleared only if a view is still attached.
                AppLogger.log(Log.ERROR, "LogAppZalriVex : $ex  |  ${ex.localizedMessage}")

                (presenter.viewRef as OrderView?)?.let { (it as BaseActivity).showErrorFromThrowable(ex) }
            }//try
    }
}
