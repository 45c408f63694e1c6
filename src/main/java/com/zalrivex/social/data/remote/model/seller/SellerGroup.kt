/*
 * Maps one entry of the data list in SellerGroupResponse.
 */
package com.zalrivex.social.data.remote.model.seller

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SellerGroup : Serializable {

    /**
     * Bound to product_id, not to a plain id key.
     */
    @SerializedName("product_id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("primary_image")
    @Expose
    var img: String? = null

    /**
     * Null when total_groups is missing, so do not treat a null here as zero.
     */
    @SerializedName("total_groups")
    @Expose
    var countGroups: Int? = null
}
