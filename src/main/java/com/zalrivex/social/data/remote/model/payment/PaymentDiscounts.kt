/*
 * Gson model of four discount amounts, one for each pairing of group or personal order with cash
 * on delivery or chapa payment. Each amount is read from its own JSON key and is null when that
 * key is missing.
 */
package com.zalrivex.social.data.remote.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDiscounts {

    @Expose
    @SerializedName("group_order_cash_on_delivery_discount")
    var cashGroup: Double? = null

    @Expose
    @SerializedName("group_order_chapa_discount")
    var chapaGroup: Double? = null

    @Expose
    @SerializedName("personal_order_cash_on_delivery_discount")
    var cashPersonal: Double? = null

    @Expose
    @SerializedName("personal_order_chapa_discount")
    var chapaPersonal: Double? = null

}
