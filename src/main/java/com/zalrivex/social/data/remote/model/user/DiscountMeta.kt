/*
 * Gson model for the details of a discount. Every field is nullable, so a missing key stays null
 * rather than becoming zero or false, and callers must check for null before using a value.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DiscountMeta : Serializable {

    @SerializedName("total_free_orders")
    @Expose
    var countTotal: Int? = null

    @SerializedName("remaining_orders")
    @Expose
    var countRemaining: Int? = null

    @SerializedName("first_free_item_claimed")
    @Expose
    var isFirstClaimed: Boolean? = null

    @SerializedName("end_date")
    @Expose
    var endDate: Double? = null

    @SerializedName("remaining_time")
    @Expose
    var time: Double? = null

    @SerializedName("discount_duration")
    @Expose
    var duration: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("admin_discount_price")
    @Expose
    var price: Float? = null

    /**
     * Typed as Any, so Gson builds whatever shape the JSON holds: a map for an object, a list for
     * an array, or a String, Double or Boolean for a scalar.
     */
    @SerializedName("localization")
    @Expose
    var localization: Any? = null

}
