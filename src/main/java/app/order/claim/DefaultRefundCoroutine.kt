/*
 * Performs one default-refund request and reports the outcome to the presenter it was built with.
 * A reply succeeds only with HTTP 200, a body whose ok flag is true, and non-null data. On success
 * the wallet flag and refund id are stored in the data manager, then postRefundResult(true) is
 * called. Any other non-null reply, and any exception, ends in postRefundResult(false), usually
 * after the view is shown an error; a null response is neither reported nor logged.
 */
package app.order.claim

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import timber.log.Timber
import com.zalrivex.social.R

class DefaultRefundCoroutine(
    private val presenter: RefundPresenter,
    private val refundId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = presenter.dataManager.postDefaultRefund(refundId)

            if (response != null) {
                // A 201 reply, or a 200 whose body has ok false, gives null here and takes the
                // error branch.
                val bodyResponse =
                    if (response.code() == 200) {
                        val resp = response.body()
                        if (resp != null && resp.ok) {
                            resp
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                if (bodyResponse != null) {
                    val data = bodyResponse.data
                    if (data != null) {
                        // Wallet flag is true only for a bankName equal to ZALRIVEX_WALLET
                        // ignoring case; a null bankName gives false.
                        presenter.dataManager
                            .setCurrentAccountRefundIsWallet(
                                data.bankName != null && data.bankName.equals("ZALRIVEX_WALLET", ignoreCase = true))
                        presenter.dataManager.setCurrentAccountRefundID(data.id)
                        presenter.postRefundResult(true)
                    } else {
                        // A good reply without data counts as a failure but shows the view no
                        // message.
                        presenter.postRefundResult(false)
                    }
                } else {
                    // The message is chosen in this order: error.message from a JSON error body,
                    // then a non-blank HTTP status message, then error_request_failed. For
                    // example, {"error":{"message":"Expired"}} shows Expired.
                    var errorMessage: String? = null
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        // A non-JSON or empty error body throws here; the exception is printed and
                        // errorMessage stays null, so the fallbacks apply.
                        try {
                            val jb =
                                JSONObject(
                                    errorBody.string()
                                )
                            if (jb.has("error")) {
                                val errorObject = jb.getJSONObject("error")
                                if (errorObject.has("message")) {
                                    errorMessage = errorObject.get("message").toString()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (errorMessage != null) {
                        (presenter.viewRef as OrderListView?)?.notifyErrorMessage(errorMessage)
                    } else {
                        if (response.message().trim().isNotEmpty()) {
                            (presenter.viewRef as OrderListView?)?.notifyErrorMessage(response.message())
                        } else {
                            (presenter.viewRef as OrderListView?)?.notifyErrorCode(R.string.error_request_failed)
                        }
                    }
                    presenter.postRefundResult(false)
                }
                // Logged for every non-null reply, success or failure, after its result has been
                // posted.
                val tt =
                    "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
                Timber.log(3, "LogAppMarket : $tt")
            }
        } catch (throwable: Exception) {
            // Exceptions from the request or from the handling above all end here, so the
            // presenter still receives a false result.
            val error = "${throwable}${"  |  "}${throwable.localizedMessage}"
            Timber.log(6, "LogAppMarket : $error")
            (presenter.viewRef as OrderListView?)?.notifyThrowable(throwable)
            presenter.postRefundResult(false)
        }
    }
}
