/*
 * One summary line of a wallet history, holding an amount, its note and the credit/debit indicator
 * string as sent, with no mapping to an enum.
 */
package com.zalrivex.social.data.remote.model.walletHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HistorySummary : Serializable {
    @SerializedName("amount")
    @Expose
    var amount: Double? = null

    @SerializedName("note")
    @Expose
    var note: String? = null

    @SerializedName("credit_debit_indicator")
    @Expose
    var creditDebitIndicator: String? = null
}
