/*
 * Fetches one page of wallet history inside a coroutine and reports the outcome to the history
 * screen through the presenter. It is a suspend function of a CoroutineScope and touches state
 * only through the presenter's data manager and view. A good reply updates the stored earning,
 * stamps the transactions with the stored currency and passes them, with the page number, to the
 * view. A failed reply becomes a single user message.
 */
package app.dialog

import app.ui.base.BaseActivity
import com.zalrivex.social.data.remote.model.walletHistory.HistoryResponse
import com.zalrivex.social.data.remote.model.walletHistory.Transaction
import com.zalrivex.social.views.history.HistoryActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import org.json.JSONObject
import com.zalrivex.social.R

class FetchHistoryJob(private val owner: HistoryPresenter, private val walletId: String?,
                      private val accountId: String?, private val currency: String?, private val page: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val vm = owner.dataManager.fetchWalletHistory(
                walletId,
                accountId,
                currency,
                page,
                6
            )

            // With no response, the loading indicator is hidden and nothing is logged.
            if (vm == null) {
                (owner.mvpView() as HistoryActivity?)?.setRefreshing(false)
                return
            }

            val items = vm.body() as HistoryResponse?
            (owner.mvpView() as HistoryActivity?)?.setRefreshing(false)
            // Only an HTTP 200 whose body parses and has ok set counts as success; a 200 with ok
            // false takes the error path below.
            if (vm.code() == 200 && items != null && items.ok) {
                val data = items.data
                if (data != null) {
                    val summaries = data.summary
                    if (summaries != null) {
                        // The last "Earning" entry with an amount wins
                        var earning = 0.0
                        for (summary in summaries) {
                            if (summary.note == "Earning") {
                                val amount = summary.amount
                                if (amount != null) {
                                    earning = amount.toDouble()
                                }
                            }
                        }
                        // Earning falls back to 0.0 when no Earning entry has an amount; for
                        // Earning 10 then Earning 25 it stores 25. A null summary list leaves the
                        // stored value untouched.
                        owner.dataManager.setCurrentEarning(earning)
                    }
                    val currencyCode = owner.dataManager.getCurrentCurrency()

                    val transactionList = ArrayList<Transaction>()
                    val transactions = data.transactions
                    if (transactions != null) {
                        for (transaction in transactions) {
                            // Each transaction is changed in place, so the currency shown comes
                            // from the stored setting and not from the reply.
                            transaction.currency = currencyCode
                            transactionList.add(transaction)
                        }
                    }
                    (owner.mvpView() as HistoryActivity?)?.showHistory(page, transactionList)
                }
            } else {
                var errorMessage: String? = null
                // Looks for error.message in a JSON error body; a body that fails to parse only
                // prints a stack trace and falls through.
                try {
                    val errorBody = vm.errorBody()
                    val data: JSONObject? =
                        if (errorBody != null) JSONObject(errorBody.string()) else null
                    if (data != null && data.has("error")) {
                        val errorObj = data.getJSONObject("error")
                        if (errorObj.has("message")) {
                            errorMessage = errorObj["message"].toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The body's message comes first, then the HTTP status message if it is not blank,
                // then the generic request-failed string.
                if (errorMessage != null) {
                    (owner.mvpView() as BaseActivity?)?.showMessage(errorMessage)
                } else if (vm.message().trim().isNotEmpty()) {
                    (owner.mvpView() as BaseActivity?)?.showMessage(vm.message())
                } else {
                    (owner.mvpView() as BaseActivity?)?.showMessageRes(R.string.error_request_failed)
                }
            }

            AppLogger.tree.log(3, "LogAppDemo : $vm ||| ${vm.body()} ||| ${vm.errorBody()} ||| ${vm.raw()}")
        } catch (e: CancellationException) {
            // Rethrown before the general catch so that coroutine cancellation is not shown to the
            // user as an error.
            throw e
        } catch (e: Exception) {
            (owner.mvpView() as HistoryActivity?)?.setRefreshing(false)
            AppLogger.tree.log(
                6,
                "LogAppDemo : " + "${e}${"  |  "}${e.localizedMessage}"
            )
            (owner.mvpView() as BaseActivity?)?.handleError(e)
        }
    }
}
