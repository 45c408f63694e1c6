/*
 * Holds a top-up result read from the data object of TopUpResultResponse. Every field is nullable,
 * so status, success and amount each need a null check. transactions collects TransactionDetail
 * entries from the JSON array of that name.
 */
package com.zalrivex.social.data.remote.model.topUp

import com.zalrivex.social.data.remote.model.walletHistory.TransactionDetail
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TopUpResult: Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("success")
    @Expose
    var success: Boolean? = null

    @SerializedName("amount")
    @Expose
    var amount: Double? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    /**
     * Null when is_debit is missing. Only the payload supplies true or false.
     */
    @SerializedName("is_debit")
    @Expose
    var isDebit: Boolean? = null

    @SerializedName("transactions")
    @Expose
    var transactions: ArrayList<TransactionDetail>? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null
}
