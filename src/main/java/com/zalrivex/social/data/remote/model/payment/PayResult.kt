/*
 * Gson model of a payment outcome that maps JSON keys such as bill_ref_no, order_id and
 * payment_url onto differently named Kotlin properties. Every field is nullable and stays null
 * when its key is missing.
 */
package com.zalrivex.social.data.remote.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PayResult {

    @Expose
    @SerializedName("bill_ref_no")
    var code: String? = null

    @Expose
    @SerializedName("order_id")
    var idOrder: String? = null

    @Expose
    @SerializedName("instruction")
    var instrustions: ArrayList<String>? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("payment_url")
    var link: String? = null

}
