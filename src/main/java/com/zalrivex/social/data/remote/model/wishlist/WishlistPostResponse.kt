/*
 * Holds one wishlist entry as Gson reads it from JSON, mapping the id, user_id and product_id keys
 * onto nullable strings.
 */
package com.zalrivex.social.data.remote.model.wishlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WishlistPostResponse {

    /**
     * Kept private and reached only through getId and setId.
     */
    @SerializedName("id")
    @Expose
    private var id: String? = null

    @SerializedName("user_id")
    @Expose
    var idUser: String? = null

    @SerializedName("product_id")
    @Expose
    var idProduct: String? = null

    fun getId(): String? {
        return id
    }

    fun setId(id: String?) {
        this.id = id
    }
}
