/*
 * Wraps a wishlist list reply: a success flag and the products returned.
 */
package com.zalrivex.social.data.remote.model.wishlist

import com.zalrivex.social.data.remote.model.product.Product
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WishlistResponse {

    /**
     * Stays false when the reply has no ok key.
     */
    @SerializedName("ok")
    @Expose
    var ok = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<Product>? = null
}
