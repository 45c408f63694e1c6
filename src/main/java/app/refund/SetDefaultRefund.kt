/*
 * Asks the server through presenter.dataManager to make a refund account the default, then records
 * the outcome locally. A 200 reply with ok set and data stores the wallet flag and the account id,
 * then hands the account to AccountsActivity. Error text comes first from a JSON error.message in
 * the error body, then from the HTTP status message, then from a generic string resource. Failed
 * replies, replies with no data and thrown exceptions all end with
 * AccountPresenter.onRefundFinished.
 */
package app.refund

import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.refund.RefundDefaultResultResponse
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.accounts.AccountsActivity
import org.json.JSONObject
import timber.log.Timber

suspend fun setDefaultRefund(presenter: AccountPresenter, account: RefundResult) {
    try {
        // A null account.id makes !! throw, which the outer catch handles like any other failure.
        val response = presenter.dataManager.postDefaultRefund(account.id!!)

        // A null response skips all handling, messages and logging.
        if (response != null) {
            val responseObj: RefundDefaultResultResponse? = response.body()

            // All three conditions must hold; for example, a 200 reply whose body has ok false
            // takes the error branch.
            if (response.code() == 200 && responseObj != null && responseObj.ok) {
                val accountResult: RefundResult? = responseObj.data

                if (accountResult != null) {
                    // The account counts as a wallet only if bankName matches ZALRIVEX_WALLET,
                    // ignoring case.
                    val isWallet = accountResult.bankName.equals("ZALRIVEX_WALLET", ignoreCase = true)

                    // The wallet flag and the id are both stored before the activity is told, so
                    // anything it reads from dataManager already sees the new default.
                    presenter.dataManager.setCurrentAccountRefundIsWallet(isWallet)
                    presenter.dataManager.setCurrentAccountRefundID(accountResult.id)

                    (presenter.view as AccountsActivity?)?.saveSelectedAccount(accountResult)
                } else {
                    // A successful reply without data is treated as finished, and nothing is
                    // saved.
                    AccountPresenter.onRefundFinished(presenter)
                }
            } else {
                var errorMessage: String? = null
                try {
                    // Reading the error body consumes its stream, so the log line below prints the
                    // body object rather than its text.
                    val rootObj = if (response.errorBody() != null) JSONObject(response.errorBody()!!.string()) else null
                    if (rootObj?.has("error") == true) {
                        val objError = rootObj.getJSONObject("error")
                        if (objError.has("message")) {
                            // For an error body of {"error":{"message":"Invalid"}}, errorMessage
                            // becomes "Invalid".
                            errorMessage = objError["message"].toString()
                        }
                    }
                } catch (e: Exception) {
                    // A body that is not valid JSON lands here and leaves errorMessage null, which
                    // falls through to the next message source.
                    e.printStackTrace()
                }

                if (errorMessage != null) {
                    (presenter.view as BaseActivity?)?.showMessage(errorMessage)
                } else {
                    // A status message made only of spaces trims to empty, so the generic
                    // unknown_error string is shown instead.
                    if (response.message().trim().isNotEmpty()) {
                        (presenter.view as BaseActivity?)?.showMessage(response.message())
                    } else {
                        (presenter.view as BaseActivity?)?.showMessageResId(R.string.unknown_error)
                    }
                }

                AccountPresenter.onRefundFinished(presenter)
            }

            // This log line runs for both the success path and the error path whenever a response
            // exists.
            Timber.d("LogAppZalriVex : $response ||| $responseObj ||| ${response.errorBody()} ||| ${response.raw()}")
        }

    } catch (e: Exception) {
        Timber.e("LogAppZalriVex : $e  |  ${e.localizedMessage}")

        (presenter.view as BaseActivity?)?.showErrorFromThrowable(e)

        AccountPresenter.onRefundFinished(presenter)
    }
}
