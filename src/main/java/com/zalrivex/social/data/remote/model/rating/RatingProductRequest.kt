/*
 * Builds the JSON body for rating a product within an order; the constructor copies its four
 * arguments into properties serialized as order_id, product_id, rating and comment.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingProductRequest(orderId: String, productId: String, rating: Int, review: String) {

    @SerializedName("order_id")
    @Expose
    var idOrder: String? = orderId

    @SerializedName("product_id")
    @Expose
    var idProduct: String? = productId

    @SerializedName("rating")
    @Expose
    var rating: Int? = rating

    @SerializedName("comment")
    @Expose
    var comment: String? = review
}
