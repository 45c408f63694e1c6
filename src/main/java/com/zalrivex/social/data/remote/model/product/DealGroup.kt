/*
 * Serializable Gson model of a group deal with its group price and member limit. time holds
 * expiration_time as an integer whose unit the code does not fix.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DealGroup: Serializable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("expiration_time")
    var time: Int? = null

    /**
     * lead_time is kept as raw text rather than parsed into a number.
     */
    @Expose
    @SerializedName("lead_time")
    var timeDelivery: String? = null

    @Expose
    @SerializedName("group_price")
    var priceGroup: Double? = null

    @Expose
    @SerializedName("max_group_member")
    var maxGroupMembers: Int? = null

}
