/*
 * Serializable Gson model of one bill line: item name, quantity as Int and price as Double, each
 * null when its key is absent.
 */
package com.zalrivex.social.data.remote.model.bill

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BillItem : Serializable {
    @Expose
    @SerializedName("item_name")
    var itemName: String? = null

    @Expose
    @SerializedName("quantity")
    var quantity: Int? = null

    @Expose
    @SerializedName("price")
    var price: Double? = null
}
