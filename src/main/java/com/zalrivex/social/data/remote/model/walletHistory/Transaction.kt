/*
 * One ledger entry of a wallet history, as listed in History.transactions. Every field is
 * nullable, so a missing key yields null, and amounts arrive as Double.
 */
package com.zalrivex.social.data.remote.model.walletHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Transaction : Serializable {
    @SerializedName("transaction_id")
    @Expose
    var id: String? = null

    @SerializedName("amount")
    @Expose
    var amount: Double? = null

    @SerializedName("note")
    @Expose
    var note: String? = null

    /**
     * Stored as the raw string; this class does no date parsing.
     */
    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("payment_method")
    @Expose
    var paymentMethod: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    /**
     * Uses the same key and String type as HistorySummary.creditDebitIndicator.
     */
    @SerializedName("credit_debit_indicator")
    @Expose
    var creditDebitIndicator: String? = null
}
