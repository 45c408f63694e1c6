/*
 * Serializable Gson model holding a deal's id, available quantity and original price, with every
 * field null until it is filled from JSON.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DealSingle: Serializable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("available_quantity")
    var quantityAvailable: Int? = null

    @Expose
    @SerializedName("original_price")
    var priceOriginal: Double? = null

}
