/*
 * Maps one market entry with its nested prize list. TelnoLorMarketPrize is also Serializable, so a
 * whole entry, prizes included, can go through Java serialization.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class TelnoLorMarket : Serializable {

    @SerializedName("bench_mark_product_id")
    @Expose
    var idProduct: String? = null

    @SerializedName("expiry_time")
    @Expose
    var expiryTime: Double? = null

    @SerializedName("remaining_time")
    @Expose
    var remainingTime: Double? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("prizes")
    @Expose
    var prizes: ArrayList<TelnoLorMarketPrize>? = null

    @SerializedName("bench_mark_type_name")
    @Expose
    var name: String? = null

    /**
     * Boolean here, while TelnoLorProduct maps the same submitted key to Int; null means the key
     * was absent.
     */
    @SerializedName("submitted")
    @Expose
    var isSubmitted: Boolean? = null

    var isSelect = false

}
