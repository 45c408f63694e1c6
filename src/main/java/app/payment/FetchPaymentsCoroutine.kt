/*
 * Fetches the payment list and hands it to the payment screen, or turns a failed response into a
 * message for the user. It can also serve as a suspend block that receives a CoroutineScope, which
 * it ignores and simply runs the same fetch. The progress indicator is hidden once the call
 * returns, and again when an exception occurs. Each view call first checks the presenter's view
 * reference for null and then casts it to BaseActivity or PaymentActivity.
 */
package app.payment

import kotlinx.coroutines.CoroutineScope
import network.rawResponse
import network.errorBody
import network.body
import timber.log.Timber
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.views.payment.PaymentActivity
import org.json.JSONObject

class FetchPaymentsCoroutine(private val presenter: PaymentPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val response = presenter.getDataManager().fetchPayments()
            // The progress is hidden before the response is examined, so it is hidden even when
            // the response is null.
            if (presenter.getViewRef() != null) {
                (presenter.getViewRef() as BaseActivity).showNonCancelableProgress(false)
            }
            if (response != null) {
                val responseMeta = response.rawResponse
                val responseBody = response.body
                if (responseMeta.code == 200 && responseBody != null && responseBody.ok) {
                    // success ui update
                    val listData = responseBody.data
                    if (listData != null) {
                        if (presenter.getViewRef() != null) {
                            (presenter.getViewRef() as PaymentActivity).bindPaymentList(listData)
                        }
                    }
                } else {
                    // The message is picked in this order: error.message from the JSON error body,
                    // then the HTTP status message if it is not blank, then the general error
                    // string. A missing or non-JSON error body is caught below, which leaves
                    // message null so the fallbacks apply.
                    var message: String? = null
                    try {
                        var responseJSON: JSONObject? = null
                        val errorBodyTemp = response.errorBody
                        if (errorBodyTemp != null) {
                            responseJSON = JSONObject(errorBodyTemp.string())
                        }
                        if (responseJSON != null && responseJSON.has("error")) {
                            val errorJSON = responseJSON.getJSONObject("error")
                            if (errorJSON.has("message")) {
                                // get(...).toString() also accepts a message that is not a string;
                                // for example, a number 42 becomes "42".
                                message = errorJSON.get("message").toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (message != null) {
                        if (presenter.getViewRef() != null) {
                            (presenter.getViewRef() as BaseActivity).showMessage(message)
                        }
                    } else {
                        if (response.rawResponse.message.trim()
                                .isNotEmpty()) {
                            if (presenter.getViewRef() != null) {
                                (presenter.getViewRef() as BaseActivity).showMessage(
                                    response.rawResponse.message
                                )
                            }
                        } else {
                            if (presenter.getViewRef() != null) {
                                (presenter.getViewRef() as BaseActivity).showMessageResId(
                                    R.string.general_error
                                )
                            }
                        }
                    }
                }
                // This is logged for every non-null response, whether it succeeded or failed.
                logResponse("$response ||| ${response.body} ||| ${response.errorBody} ||| ${response.rawResponse}")
            }
        } catch (throwable: Exception) {
            // On an exception the progress is hidden first, then the throwable is logged, then an
            // error built from the throwable is shown.
            if (presenter.getViewRef() != null) {
                (presenter.getViewRef() as BaseActivity).showNonCancelableProgress(false)
            }
            logError(throwable)
            if (presenter.getViewRef() != null) {
                (presenter.getViewRef() as BaseActivity).showErrorFromThrowable(throwable)
            }
        }

    }

    private fun logError(throwable: Throwable) {
        Timber.log(6, "LogAppZalriVex : $throwable  |  ${throwable.localizedMessage}")
    }


    private fun logResponse(content: String) {
        Timber.log(3, "LogAppZalriVex : $content")
    }

}
