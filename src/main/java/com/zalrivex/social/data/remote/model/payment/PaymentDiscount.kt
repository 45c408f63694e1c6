/*
 * Gson model of a payment option's discount: a numeric discount_value, the discount_unit string
 * that goes with it, and a status.
 */
package com.zalrivex.social.data.remote.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDiscount {

    @Expose
    @SerializedName("discount_value")
    var discount_value: Double? = null

    @Expose
    @SerializedName("discount_unit")
    var discount_unit: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null
}
