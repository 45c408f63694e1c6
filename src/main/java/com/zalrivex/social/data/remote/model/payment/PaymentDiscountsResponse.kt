/*
 * Gson envelope pairing the ok success flag with a PaymentDiscounts object in data, which is null
 * when the server sends none.
 */
package com.zalrivex.social.data.remote.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDiscountsResponse {

    @Expose
    @SerializedName("data")
    var data: PaymentDiscounts? = null

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

}
