/*
 * Sends a price request for one product code on the TelnoLor screen and reports the outcome.
 * execute posts a TelnoLorPriceRequest through the presenter's data manager and hides the
 * activity's loading indicator. On success it hands the returned data to the dialog; otherwise it
 * toasts the most specific error text it can find. A non-null response and a thrown exception each
 * end by setting presenter.isLoading and logging. A null response skips all of that.
 */
package telnolor

import android.util.Log
import app.util3.TelnoLorDialog
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorPriceRequest
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import logging.AppLogger
import network.body
import network.errorBody
import network.meta
import org.json.JSONObject
import app.text.StringUtils
/**
 * Each instance carries one product code and price. execute is a suspend function, so it must be
 * called from a coroutine.
 */
class PriceRequestCoroutine(
    private val presenter: TelnoLorPresenter,
    private val token: String,
    private val locale: String?,
    private val productCode: String,
    private val price: Double,
    private val dialogView: TelnoLorDialog
) {

    suspend fun execute() {
        try {
            val response = presenter.dataManager.postTelnoLorPrice(
                token,
                locale,
                TelnoLorPriceRequest(productCode, price)
            )

            // A null response falls through with no UI change, no flag change and no log.
            response?.let { apiResponse ->

                val body = apiResponse.body

                // The loading indicator is hidden before the outcome is checked, so both branches
                // leave it off; the cast requires the view to be a TelnoLorActivity.
                presenter.getViewRef()?.let {
                    (it as TelnoLorActivity).setLoadingVisible(false)
                }

                // Success needs all three conditions: meta code 200, a body, and body.ok true. A
                // 200 response with ok false goes to the error branch.
                if (apiResponse.meta.code == 200 && body != null && body.ok) {
                    dialogView.applyUpdatedProduct(body.data, productCode)

                } else {

                    // Error text is chosen in this order: the message field of the error body's
                    // JSON "error" object, then a non-blank meta message, then the empty_result
                    // string.
                    var errorMessage: String? = null

                    // A missing or unparsable error body is only printed, and the code falls
                    // through to the meta message.
                    try {
                        val errorBodyJson = apiResponse.errorBody
                            ?.let { JSONObject(it.string()) }

                        if (errorBodyJson != null && errorBodyJson.has("error")) {
                            val errorObject = errorBodyJson.getJSONObject("error")
                            if (errorObject.has("message")) {
                                errorMessage = errorObject.get("message").toString()
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    when {

                        errorMessage != null -> {
                            presenter.getViewRef()?.let {
                                (it as app.ui.base.BaseActivity)
                                    .showToast(errorMessage)
                            }
                        }

                        // The meta message is trimmed before the emptiness check, so a message of
                        // only spaces counts as empty and falls through to the string resource.
                        StringUtils.trim(apiResponse.meta.message).toString().isNotEmpty() -> {
                            presenter.getViewRef()?.let {
                                (it as app.ui.base.BaseActivity)
                                    .showToast(apiResponse.meta.message)
                            }
                        }

                        else -> {
                            presenter.getViewRef()?.let {
                                (it as app.ui.base.BaseActivity)
                                    .showToastResId(R.string.empty_result)
                            }
                        }
                    }
                }

                presenter.isLoading = true

                // The whole response, body, error body and meta are logged at debug level after
                // handling.
                AppLogger.instance.log(
                    Log.DEBUG,
                    "LogAppZalriVex : ${apiResponse} ||| ${apiResponse.body} ||| ${apiResponse.errorBody} ||| ${apiResponse.meta}"
                )
            }

        } catch (e: Exception) {

            // Any exception from the request or handling hides the loading indicator and shows an
            // error built from the exception. The casts assume the view is a
            // TelnoLorActivity.
            presenter.getViewRef()?.let {
                (it as TelnoLorActivity).setLoadingVisible(false)
            }

            // The exception and its localized message are logged as one line, separated by a bar.
            AppLogger.instance.log(
                Log.ERROR,
                "LogAppZalriVex : ${
                    "${e}${"  |  "}${e.localizedMessage}"
                }"
            )

            // The message shown is built from the exception by the activity's
            // showErrorFromException.
            presenter.getViewRef()?.let {
                (it as app.ui.base.BaseActivity).showErrorFromException(e)
            }

            presenter.isLoading = true
        }
    }
}
