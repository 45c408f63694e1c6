/*
 * Gson envelope holding the Payment options list in data. The list is null rather than empty when
 * the key is missing, and ok defaults to false.
 */
package com.zalrivex.social.data.remote.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentResponse {

    @Expose
    @SerializedName("data")
    var data: ArrayList<Payment>? = null

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

}
