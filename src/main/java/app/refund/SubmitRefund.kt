/*
 * Sends a new refund account, made of holder name, bank name and account number, to the server and
 * then hides the blocking progress indicator. A 200 reply with ok set and data saves the returned
 * account in one of two ways, chosen by whether it has a non-blank id. Failed replies show a
 * message from the same fallback chain used in setDefaultRefund. No path here calls
 * onRefundFinished.
 */
package app.refund

import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.refund.RefundRequest
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.refund.RefundResultResponse
import com.zalrivex.social.views.accounts.AccountsActivity
import org.json.JSONObject
import timber.log.Timber

suspend fun submitRefund(accountHolderName: String, bankName: String, bankAccount: String, presenter: AccountPresenter) {
    try {
        val requestBody = RefundRequest()
        requestBody.accountHolderName = accountHolderName
        requestBody.bankName = bankName
        requestBody.bankAccount = bankAccount

        val response = presenter.dataManager.postRefund(requestBody)

        (presenter.view as BaseActivity?)?.showNonCancelableProgress(false)

        if (response != null) {
            val responseObj: RefundResultResponse? = response.body()

            // Success needs status 200, a parsed body and ok set; anything else shows an error
            // message.
            if (response.code() == 200 && responseObj != null && responseObj.ok) {
                val account: RefundResult? = responseObj.data

                if (account != null) {
                    // Trimming makes a blank id such as " " become "", which counts as empty, so
                    // that account goes to saveSelectedAccount.
                    val id = account.id?.trim()
                    if (id.isNullOrEmpty()) {
                        (presenter.view as AccountsActivity?)?.saveSelectedAccount(account)
                    } else {
                        // Only accounts with a non-blank id are passed to presenter.saveAccount.
                        presenter.saveAccount(account)
                    }
                }
            } else {
                var errorMessage: String? = null
                try {
                    // The error body can be read only once; if it is not valid JSON, the catch
                    // below leaves errorMessage null.
                    val rootObj = if (response.errorBody() != null) JSONObject(response.errorBody()!!.string()) else null
                    if (rootObj?.has("error") == true) {
                        val objError = rootObj.getJSONObject("error")
                        if (objError.has("message")) {
                            errorMessage = objError["message"].toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Fallback order: the JSON error.message, then a non-blank HTTP status message,
                // then the unknown_error resource.
                if (errorMessage != null) {
                    (presenter.view as BaseActivity?)?.showMessage(errorMessage)
                } else {
                    if (response.message().trim().isNotEmpty()) {
                        (presenter.view as BaseActivity?)?.showMessage(response.message())
                    } else {
                        (presenter.view as BaseActivity?)?.showMessageResId(R.string.unknown_error)
                    }
                }
            }

            Timber.d("LogAppZalriVex : $response ||| $responseObj ||| ${response.errorBody()} ||| ${response.raw()}")
        }
    } catch (e: Exception) {
        (presenter.view as BaseActivity?)?.showNonCancelableProgress(false)

        // The catch hides the progress indicator too, because postRefund can throw before the
        // earlier hide call runs.
        Timber.e("LogAppZalriVex : $e  |  ${e.localizedMessage}")

        (presenter.view as BaseActivity?)?.showErrorFromThrowable(e)
    }
}
