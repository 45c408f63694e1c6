/*
 * Page JavaScript calls paymentResult with a JSON string. A "code" of 2 marks the view model's
 * payment as succeeded, while 3, 4 or 5 closes the activity.
 */
package app.payment.web

import android.webkit.JavascriptInterface
import logging.AppLogger
import paylink.PayLinkViewModel
import com.zalrivex.social.views.payLink.PayLinkActivity
import org.json.JSONObject

class PaymentJsBridge(val activity: PayLinkActivity) {
    @JavascriptInterface
    fun paymentResult(params: String) {
        AppLogger.instance.log(6, "LogAppZalriVex : PaymentResult Received payment result: $params")
        try {
            val result = JSONObject(params)
            // A missing code gives null, which matches no branch. Malformed JSON is caught below
            // and printed.
            val code = if (result.has("code")) {
                result.getInt("code")
            } else null
            when (code) {
                2 -> {
                    val viewModel = activity.dataHolder as PayLinkViewModel?
                    viewModel?.paymentSucceeded = true
                }
                3, 4, 5 -> {
                    activity.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
