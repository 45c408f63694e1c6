/*
 * Gson model of a bulk deal: its id, the fixed bulk quantity, how many units are still available,
 * and the bulk price. It implements Serializable so instances can go through Java serialization.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DealBulk: Serializable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("quantity")
    var quantity: Int? = null

    @Expose
    @SerializedName("available_quantity")
    var quantityAvailable: Int? = null

    @Expose
    @SerializedName("bulk_price")
    var priceBulk: Double? = null

}
