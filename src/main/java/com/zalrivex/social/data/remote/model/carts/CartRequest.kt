/*
 * Outgoing body for adding a product to the cart: product id, quantity and optional variation
 * requests, copied from the constructor into Gson-named properties.
 */
package com.zalrivex.social.data.remote.model.carts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CartRequest(idProduct: String, quantity: Int, variations: ArrayList<VariationRequest>?) {
    @Expose
    @SerializedName("product_id")
    var id = idProduct

    @Expose
    @SerializedName("quantity")
    var quantity = quantity

    @Expose
    @SerializedName("variations")
    var variations = variations

}
