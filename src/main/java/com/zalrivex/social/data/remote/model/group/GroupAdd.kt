/*
 * Holds the record returned when an entry is added to a group: its id, creator, quantity and
 * price, and the ids of the group and group deal it links to.
 */
package com.zalrivex.social.data.remote.model.group

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GroupAdd : Serializable {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("created_by")
    @Expose
    var createdBy: String? = null

    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null

    @SerializedName("price")
    @Expose
    var price: Double? = null

    @SerializedName("group_id")
    @Expose
    var idGroup: String? = null

    @SerializedName("group_deals_id")
    @Expose
    var idGroupDeals: String? = null

}
