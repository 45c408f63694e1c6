/*
 * Groups a wallet's history: debit and credit totals, a summary list, and ledger entries that Gson
 * reads from "ledgers" into transactions; "account_id" fills id.
 */
package com.zalrivex.social.data.remote.model.walletHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class History : Serializable {
    @SerializedName("account_id")
    @Expose
    var id: String? = null

    @SerializedName("debit_sum")
    @Expose
    var amountDebit: Double? = null

    @SerializedName("credit_sum")
    @Expose
    var amountCredit: Double? = null

    @SerializedName("summary")
    @Expose
    var summary: ArrayList<HistorySummary>? = null

    @SerializedName("ledgers")
    @Expose
    var transactions: ArrayList<Transaction>? = null
}
