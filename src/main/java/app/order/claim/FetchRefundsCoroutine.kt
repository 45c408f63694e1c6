/*
 * Loads the refund accounts through dataManager and reports the outcome to the presenter's view. A
 * successful response is searched for the wallet account, and the nullable isEnvoie flag picks
 * what follows: null launches DefaultRefundCoroutine with that account's id, and a non-null value
 * stops the refresh indicator and shows the pending refund. A failed response is turned into an
 * error message for the view. Any thrown exception stops the refresh and goes to notifyThrowable.
 */
package app.order.claim

import network.rawResponse
import network.errorBody
import network.body
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.refund.RefundResult
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONObject

/**
 * isEnvoie has three cases: null takes the default-refund path and never touches the refresh
 * indicator, true also shows the updating toast, and false only refreshes and shows the pending
 * refund.
 */
suspend fun RefundPresenter.fetchRefunds(isEnvoie: Boolean?) {
    try {
        val apiResponse = dataManager.fetchRefunds()
        // A null response ends the call with no view callback and no log entry.
        if (apiResponse != null) {
            var messageError: String? = null

            // Success needs HTTP 200, a body and body.ok all at once, so a 200 whose body has ok
            // false is handled as an error.
            if (apiResponse.rawResponse.code == 200 && apiResponse.body != null && apiResponse.body!!.ok) {

                if (apiResponse.body != null && apiResponse.body!!.data != null) {
                    val listRefunds : List<RefundResult> = apiResponse.body!!.data!!
                    var pendingRefundId: String? = null
                    // The bank name is compared ignoring case, and only the first matching entry
                    // is used.
                    val account = listRefunds.firstOrNull { it.bankName.equals("ZALRIVEX_WALLET", true) }

                    if (account != null) {
                        pendingRefundId = account.id
                        // Both dataManager fields are written only for an exactly "ACTIVE" account
                        // with non-null isEnvoie; in every other case their earlier values stay in
                        // place.
                        if (isEnvoie != null && account.status == "ACTIVE") {
                            dataManager.currentAccountRefundIsWallet = true
                            dataManager.currentAccountRefundID = pendingRefundId
                        }
                    }

                    if(isEnvoie == null){
                        val refundId = pendingRefundId!!
                        // The default refund runs in its own coroutine, so this function returns
                        // without waiting for it.
                        viewModelScope.launch {
                            DefaultRefundCoroutine(this@fetchRefunds, refundId)(this)
                        }
                    }else{
                        viewRef?.setRefreshing(false)
                        if (isEnvoie) {
                            viewRef?.showToast(R.string.updating_bank)
                        }
                        viewRef?.showPendingRefund()
                    }

                } else if (isEnvoie != null) {
                    // A successful response without data only stops the refresh indicator.
                    viewRef?.setRefreshing(false)
                }

            } else {
                if (isEnvoie != null) viewRef?.setRefreshing(false)

                // Erreur
                try {
                    // Invalid JSON in the error body throws here and is caught below, which leaves
                    // messageError null.
                    val jObjError = apiResponse.errorBody?.let { JSONObject(it.string()) }
                    if (jObjError != null) {
                        if (jObjError.has("error")) {
                            val error = jObjError.getJSONObject("error")
                            if (error.has("message")) {
                                messageError = error.get("message").toString()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Fallback order: the JSON error.message, then a non-blank HTTP status message,
                // then the generic string resource.
                if (messageError != null) {
                    viewRef?.notifyErrorMessage(messageError)
                } else {
                    if (apiResponse.rawResponse.message.trim().isNotEmpty()) {
                        viewRef?.notifyErrorMessage(apiResponse.rawResponse.message)
                    } else {
                        viewRef?.notifyErrorCode(R.string.something_is_wrong)
                    }
                }
            }

            // Every non-null response is logged at debug level, whether it succeeded or failed.
            AppLogger.LogWriter.log(Log.DEBUG, "LogAppSampleShop : " + apiResponse.toString() + " ||| " + apiResponse.body + " ||| " + apiResponse.errorBody + " ||| " + apiResponse.rawResponse)
        }

    } catch (ex: Exception) {
        // The exception path also catches failures thrown by dataManager.fetchRefunds itself.
        if (isEnvoie != null) viewRef?.setRefreshing(false)
        AppLogger.LogWriter.log(Log.ERROR, "LogAppSampleShop : " + "$ex  |  ${ex.localizedMessage}")
        viewRef?.notifyThrowable(ex)
    }
}
