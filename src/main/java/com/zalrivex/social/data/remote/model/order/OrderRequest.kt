/*
 * Gson writes this into the JSON that places an order. Only the location and payment method come
 * through the constructor, and the caller sets the other fields before sending.
 */
package com.zalrivex.social.data.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderRequest(idLocation: String?, idPaymentMethod: String?) {
    /**
     * Any field left null is dropped from the JSON by Gson unless the Gson instance is built with
     * serializeNulls.
     */
    @SerializedName("group_cart_id")
    @Expose
    var idCartGroup: String? = null

    @SerializedName("location_id")
    @Expose
    var idLocation: String? = idLocation

    @SerializedName("payment_method_id")
    @Expose
    var idPaymentMethod: String? = idPaymentMethod

    @SerializedName("willingness")
    @Expose
    var willingness: Boolean? = null

    @SerializedName("account_number")
    @Expose
    var account: String? = null

    @SerializedName("delivery_note")
    @Expose
    var deliveryNote: String? = null

    @SerializedName("device")
    @Expose
    var device: String? = null

    @SerializedName("platform")
    @Expose
    var platform: String? = null
}
