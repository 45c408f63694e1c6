/*
 * Request body for adding to a group, built only through the constructor; Gson writes each value
 * under its annotated key.
 */
package com.zalrivex.social.data.remote.model.group

import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * quantity is the only non-null value, so every request carries a number, while null ids or
 * variations are left out of the JSON unless serializeNulls is on.
 */
class GroupRequest(
        @SerializedName("group_deals_id")
        @Expose
        var idGroupDeals: String?,

        @SerializedName("group_id")
        @Expose
        var idGroup: String?,

        @SerializedName("quantity")
        @Expose
        var quantity: Int,

        @SerializedName("variations")
        @Expose
        var variations: java.util.ArrayList<VariationRequest>?
)
