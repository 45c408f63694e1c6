/*
 * Describes one product, sent singly inside TorleLiaProductResponse or as a list inside
 * TorleLiaProductsResponse. Timestamps stay raw strings, while price and expiryTime are Doubles
 * and maxMember and quantity are Ints, all null when absent.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TorleLiaProduct : Serializable {
    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("game_id")
    var idGame: String? = null

    var currency: String? = null

    @Expose
    @SerializedName("image")
    var img: String? = null

    @Expose
    @SerializedName("price")
    var price: Double? = null

    @Expose
    @SerializedName("expiry_time")
    var expiryTime: Double? = null

    @Expose
    @SerializedName("max_member")
    var maxMember: Int? = null

    @Expose
    @SerializedName("product_quantity")
    var quantity: Int? = null

    @Expose
    @SerializedName("created_by")
    var createdBy: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    @SerializedName("deleted_at")
    var deletedAt: String? = null

    /**
     * Also unannotated, so the same Expose rule as currency applies; it starts false on every new
     * instance.
     */
    var isLoading = false
}
