/*
 * Loads the first page of wallet history for a user and derives an earnings value from it. Parsing
 * needs HTTP 200, ok set, and non-null data and summary; the amount of the summary whose note is
 * exactly "Earning" is stored in dataManager and published, formatted, through savedAmountCopy.
 * Every non-null response is then logged at debug level, and exceptions are caught and logged at
 * error level instead of propagating.
 */
package app.account

import network.body
import network.errorBody

import android.util.Log
import app.util3.AppUtils
import logging.AppLogger
import com.zalrivex.social.data.remote.model.walletHistory.HistoryResponse
import com.zalrivex.social.data.remote.model.walletHistory.HistorySummary

suspend fun fetchEarnings(
    viewModel: AccountViewModel,
    userId: String
) {
    try {
        val res = viewModel.dataManager.fetchWalletHistory(userId, null, null, 1, 1)
        if (res != null) {
            val resul = res.raw()
            if (resul.code == 200) {
                val response =
                    res.body as HistoryResponse?
                if (response != null) {
                    if (response.ok) {
                        val response =
                            res.body as HistoryResponse?
                        if (response != null) {
                            val data = response.data
                            if (data != null) {
                                val summaryList: List<HistorySummary?>? = data.summary
                                if (summaryList != null) {
                                    // Starts at 0.0, so when no summary carries the Earning note,
                                    // zero is stored and published.
                                    var earningsValue = 0.0

                                    // A later matching entry overwrites an earlier one rather than
                                    // adding to it, e.g. Earning amounts 5 then 7 leave 7; a null
                                    // element throws at the !! and ends in the catch.
                                    for (summary in summaryList) {
                                        if (summary!!.note == "Earning") {
                                            val amount: Number? = summary.amount
                                            // A matching entry with a null amount keeps the
                                            // previous value.
                                            if (amount != null) {
                                                earningsValue = amount.toDouble()
                                            }
                                        }
                                    }

                                    viewModel.dataManager.setCurrentEarning(earningsValue)

                                    // Publishes the value read back from dataManager, not
                                    // earningsValue directly.
                                    viewModel.savedAmountCopy
                                        .setValue(
                                            AppUtils.formatDecimal(viewModel.dataManager.getCurrentEarning()?.toString())
                                        )
                                }
                            }
                        }
                    }
                }
            }
            // Runs for non-200 codes too, after any parsing above.
            AppLogger.instance.log(
                Log.DEBUG, ("LogAppSample : " +
                        (((("" + res)
                                + " ||| ") + res.body)
                                + " ||| ") + res.errorBody
                        + " ||| " + res.raw()), *arrayOf<Any>()
            )
        }
    } catch (e: Exception) {
        AppLogger.instance.log(
            Log.ERROR,
            ("LogAppSample : " + "${e}${"  |  "}${e.localizedMessage}"),
            *arrayOf<Any>()
        )
    }
}
