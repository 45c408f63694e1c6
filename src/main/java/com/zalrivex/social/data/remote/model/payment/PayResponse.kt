/*
 * Gson envelope for a payment call: ok is the success flag, and data holds the PayResult details
 * or null.
 */
package com.zalrivex.social.data.remote.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PayResponse {

    @Expose
    @SerializedName("data")
    var data: PayResult? = null

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

}
