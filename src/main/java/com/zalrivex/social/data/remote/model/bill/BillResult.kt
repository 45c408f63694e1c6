/*
 * Serializable Gson model of a bill summary: priced item lines plus quantity, price, discount,
 * delivery charge and type, item total and grand total; absent amounts stay null, not zero.
 */
package com.zalrivex.social.data.remote.model.bill

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class BillResult : Serializable {

    /**
     * Filled from the item_with_price key; stays an empty list when that key is absent.
     */
    @Expose
    @SerializedName("item_with_price")
    var billItem: ArrayList<BillItem>? = arrayListOf<BillItem>()

    @Expose
    @SerializedName("quantity")
    var quantity: Int? = null

    @Expose
    @SerializedName("price")
    var price: Double? = null


    @Expose
    @SerializedName("discount")
    var discount: Double? = null

    @Expose
    @SerializedName("delivery_charge")
    var deliveryCharge: Double? = null

    @Expose
    @SerializedName("delivery_type")
    var deliveryType: String? = null

    @Expose
    @SerializedName("total_item_price")
    var totalItemPrice: Double? = null


    @Expose
    @SerializedName("total")
    var total: Double? = null
}
