/*
 * Holds one rating record parsed by Gson, where each annotated property takes the value of its
 * snake_case key and stays null when the key is absent; being Serializable, a whole instance can
 * go through Java serialization.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Rating : Serializable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("user_id")
    var idUser: String? = null

    @Expose
    @SerializedName("user_name")
    var nameUser: String? = null

    @Expose
    @SerializedName("profile_image")
    var imgUser: String? = null

    @Expose
    @SerializedName("product_id")
    var idProduct: String? = null

    @Expose
    @SerializedName("product_name")
    var productName: String? = null

    @Expose
    @SerializedName("order_id")
    var idOrder: String? = null

    @Expose
    @SerializedName("primary_image")
    var productImg: String? = null

    /**
     * Parsed as Float so fractional scores survive, while the request classes send whole Int
     * ratings.
     */
    @Expose
    @SerializedName("rating")
    var rating: Float? = null

    @Expose
    @SerializedName("comment")
    var comment: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    /**
     * Has no Gson annotations, so it is false after parsing.
     */
    var isLoading: Boolean = false
}
