/*
 * Sends an accept or reject decision for one order and shows the outcome on the list row at
 * adapterPosition. invoke() clears presenter.pendingRefund and shows the refresh indicator. It
 * then calls dataManager.fetchOrderClaim and either marks the row with the claim value or resets
 * it to null and shows an error. Exceptions other than cancellation also reset the row. UI calls
 * cast viewRef to OrderListFragment or BaseFragment each time, and most are gated on the fragment
 * still having a view.
 */
package app.order.claim

import network.rawResponse
import network.errorBody
import network.body
import app.order.claim.RefundPresenter as OrderViewModel
import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.OrderClaimRequest
import com.zalrivex.social.data.remote.model.order.OrderClaimResponse
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONObject

class ClaimOrderAction(
    private val presenter: OrderViewModel,
    private val orderId: String,
    private val claim: Boolean,
    private val adapterPosition: Int
) {

    suspend operator fun invoke() {
        try {

            // The flag is set back to true once a non-null response arrives or any exception is
            // caught, but a null response leaves it false.
            presenter.pendingRefund = false

            if ((presenter.viewRef as OrderListFragment?)?.view != null) {
                (presenter.viewRef as OrderListFragment?)?.setRefreshing(true)
            }

            // The claim flag travels as a status string: true sends "ACCEPTED" and false sends
            // "NOT_ACCEPTED".
            val orderClaimRequest = OrderClaimRequest(
                orderId,
                if (claim) {
                    "ACCEPTED"
                } else {
                    "NOT_ACCEPTED"
                }
            )

            presenter.dataManager.fetchOrderClaim(orderClaimRequest).let { response ->

                response?.let {

                    presenter.pendingRefund = true

                    if ((presenter.viewRef as OrderListFragment?)?.view != null) {
                        (presenter.viewRef as OrderListFragment?)?.setRefreshing(false)
                    }

                    if ((presenter.viewRef as OrderListFragment?)?.view != null) {


                        // Success needs both HTTP 200 and ok == true in the body, so a 200 with ok
                        // false or no body still resets the row to null.
                        if (response.rawResponse.code == 200 && (response.body as OrderClaimResponse?)?.ok == true) {

                            (presenter.viewRef as OrderListFragment?)?.updateProductAccepted(
                                claim,
                                adapterPosition
                            )

                        } else {

                            (presenter.viewRef as OrderListFragment?)?.updateProductAccepted(
                                null,
                                adapterPosition
                            )

                            // The message comes from an error body shaped like
                            // {"error":{"message":...}}; a non-JSON body or a missing key leaves
                            // it null, and parse failures are only printed.
                            var message: String? = null

                            try {

                                response.errorBody?.let {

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

                            if (message != null) {
                                (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(message)
                            } else {

                                // Without a JSON message, the HTTP status message is shown if it
                                // is non-blank after trimming, otherwise the R.string.codeE text.
                                if (app.text.StringUtils.trim(
                                        response.rawResponse.message
                                    ).toString().isNotEmpty()
                                ) {
                                    (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(
                                        response.rawResponse.message
                                    )
                                } else {
                                    (presenter.viewRef as BaseFragment?)?.notifyErrorCode(R.string.codeE)
                                }
                            }
                        }

                        // This logs at priority 3, Android's debug level, and only runs while the
                        // fragment has a view.
                        timber.log.Timber.log(3, "LogAppSampleShop : ${response}${" ||| "}${response.body}${" ||| "}${response.errorBody}${" ||| "}${response.rawResponse}")
                    }
                }
            }

        } catch (exception: Exception) {

            // Cancellation is rethrown so the coroutine stops normally, after the flag has been
            // restored.
            if (exception is CancellationException) {
                presenter.pendingRefund = true
                throw exception
            }

            timber.log.Timber.log(6, "LogAppSampleShop : ${"${exception}${"  |  "}${exception.localizedMessage}"}")

            (presenter.viewRef as OrderListFragment?)?.updateProductAccepted(null, adapterPosition)

            presenter.pendingRefund = true

            if ((presenter.viewRef as OrderListFragment?)?.view != null) {
                (presenter.viewRef as OrderListFragment?)?.setRefreshing(false)
            }

            // The network error screen is shown whenever the device reports no connection or the
            // exception is a ConnectException.
            if (!presenter.dataManager.connect.isConnected || exception is ConnectException) {
                (presenter.viewRef as OrderListFragment?)?.showNetworkError()
            } else {
                (presenter.viewRef as BaseFragment?)?.notifyThrowable(exception)
            }
        }
    }
}
