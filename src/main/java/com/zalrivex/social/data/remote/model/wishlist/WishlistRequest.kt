/*
 * Builds the body for a wishlist call: the product id under the product_id key, plus optional
 * product details.
 */
package com.zalrivex.social.data.remote.model.wishlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WishlistRequest(idProduct: String, name: String?) {

    @SerializedName("product_id")
    @Expose
    var id: String?

    var price: Double? = null

    var name: String? = null

    var currency: String? = null

    var category: String? = null

    var description: String? = null

    init {
        id = idProduct
        this.name = name
    }

}
