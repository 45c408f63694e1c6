/*
 * Loads one page of orders for a status tab and hands them to the order list fragment. invoke()
 * picks one of five dataManager fetch calls by status. Each call gets the current text of the
 * shared searchQuery reference, page and 6. When the response is 200 with ok set, the sections get
 * the current currency, are filtered when status is 0, and are passed to showOrders. Any other
 * response is reported as an error, taken from the JSON error body or the HTTP status message.
 * Thrown exceptions are reported too, and only page 1 can show the network error screen.
 */
package app.order.claim

import network.rawResponse
import network.errorBody
import network.body
import app.order.claim.RefundPresenter as OrderViewModel
import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.OrderSection
import com.zalrivex.social.data.remote.model.order.OrdersResponse
import java.net.ConnectException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

class FetchOrdersAction(
    private val status: Int,
    private val presenter: OrderViewModel,
    private val searchQuery: Ref.ObjectRef<String?>,
    private val page: Int,
) {

    suspend operator fun invoke() {

        try {

            // Statuses 0 to 3 each map to their own fetch. Every other value, such as 4 or -1,
            // falls to fetchOrdersFailed. All five calls get the same arguments, with the first
            // one null.
            val response = when (status) {
                0 -> {
                    presenter.dataManager.fetchOrdersShare(
                        null,
                        searchQuery.element,
                        page,
                        6
                    )
                }

                1 -> {
                    presenter.dataManager.fetchOrdersPay(
                        null,
                        searchQuery.element,
                        page,
                        6
                    )
                }

                2 -> {
                    presenter.dataManager.fetchOrdersReceive(
                        null,
                        searchQuery.element,
                        page,
                        6
                    )
                }

                3 -> {
                    presenter.dataManager.fetchOrdersDelivered(
                        null,
                        searchQuery.element,
                        page,
                        6
                    )
                }

                else -> {
                    presenter.dataManager.fetchOrdersFailed(
                        null,
                        searchQuery.element,
                        page,
                        6
                    )
                }
            }

            // A null response does nothing here: the refresh indicator is not cleared and no error
            // is shown. The same happens when the fragment has no view.
            response?.let {

                if ((presenter.viewRef as OrderListFragment?)?.view != null) {

                    (presenter.viewRef as OrderListFragment?)?.setRefreshing(false)

                    // callNotify is cleared only for HTTP 200 with a non-null body whose ok is
                    // true, so a 200 with ok false still reaches the error branch below.
                    var callNotify = true

                    if (it.rawResponse.code == 200) {

                        (it.body as OrdersResponse?)?.let { ordersResponse ->

                            if (ordersResponse.ok) {

                                callNotify = false

                                // If data is null, the list stays empty and showOrders still
                                // receives an empty list for this page.
                                val orders: ArrayList<OrderSection> = arrayListOf()
                                ((ordersResponse.data))?.let { ordersResponseData ->
                                    val currency = presenter.dataManager.currentCurrency

                                    for (order in ordersResponseData) {
                                        // The currency is read once per call and set on every
                                        // returned section, including those the status 0 filter
                                        // then drops.
                                        order.currency = currency
                                        // Status 0 only lists sections whose product group has a positive time
                                        if (status == 0) {
                                            // A section with no product group or no time is
                                            // dropped as well. A time of 0 is dropped, while 1.5
                                            // converts to 1.5 > 0.0 and is kept.
                                            order.productGroup?.time?.let {
                                                if (it.toDouble() > 0.0) {
                                                    orders.add(order)
                                                }
                                            }
                                        } else {
                                            orders.add(order)
                                        }
                                    }
                                }

                                (presenter.viewRef as OrderListFragment?)?.showOrders(
                                    page,
                                    orders
                                )
                            }
                        }
                    }

                    if (callNotify) {

                        var message: String? = null

                        // The message is read from an error body shaped like
                        // {"error":{"message":...}}. A non-JSON body or a missing key leaves it
                        // null, and parse errors are only printed.
                        try {

                            it.errorBody?.let {

                                val jsonObject: JSONObject? = JSONObject(it.string())

                                if (jsonObject != null && jsonObject.has("error")) {

                                    val jsonObjectError =
                                        jsonObject.getJSONObject("error")

                                    if (jsonObjectError.has("message")) {

                                        message =
                                            jsonObjectError.get("message").toString()
                                    }
                                }
                            }

                        } catch (exception: Exception) {

                            exception.printStackTrace()
                        }

                        // While offline, only page 1 shows the network error screen. A later page
                        // falls through to the message branch, for example page 2 offline with an
                        // empty error body shows the HTTP status message.
                        if (page == 1 && !presenter.dataManager.connect.isConnected) {
                            (presenter.viewRef as OrderListFragment?)?.showNetworkError()
                        } else {

                            if (message != null) {

                                (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(
                                    message
                                )

                            } else {

                                // The status message counts only if it is non-blank after
                                // trimming; otherwise the R.string.codeE text is shown.
                                if (app.text.StringUtils.trim(
                                        it.rawResponse.message
                                    ).toString().isNotEmpty()
                                ) {
                                    (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(
                                        it.rawResponse.message
                                    )
                                } else {
                                    (presenter.viewRef as BaseFragment?)?.notifyErrorCode(R.string.codeE)
                                }
                            }
                        }
                    }

                    // This logs at priority 3, Android's debug level, and only runs while the
                    // fragment has a view.
                    timber.log.Timber.log(3, "LogAppSampleShop : ${it}${" ||| "}${it.body}${" ||| "}${it.errorBody}${" ||| "}${it.rawResponse}")
                }
            }

        } catch (exception: Exception) {

            // Cancellation propagates unchanged, skipping the UI updates and the error log.
            if (exception is CancellationException) throw exception

            if ((presenter.viewRef as OrderListFragment?)?.view != null) {

                (presenter.viewRef as OrderListFragment?)?.setRefreshing(false)

                // The same page 1 rule applies, but here a ConnectException counts as offline even
                // when the connection check passes.
                if (page == 1 && (!presenter.dataManager.connect.isConnected || exception is ConnectException)) {
                    (presenter.viewRef as OrderListFragment?)?.showNetworkError()
                } else {
                    (presenter.viewRef as BaseFragment?)?.notifyThrowable(exception)
                }
            }

            // Priority 6 is Android's error level, and this log runs whether or not the fragment
            // still has a view.
            timber.log.Timber.log(6, "LogAppSampleShop : ${"${exception}${"  |  "}${exception.localizedMessage}"}")
        }
    }
}
