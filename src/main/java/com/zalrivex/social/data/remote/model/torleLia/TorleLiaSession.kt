/*
 * Describes one game session: the offered product, copied into product_* fields, plus the game,
 * its members and a dynamic link. It arrives inside TorleLiaSessionResponse, and its id and
 * dynamicLink match the two fields TorleLiaUpdateRequest carries.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TorleLiaSession : Serializable {
    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("product_id")
    var idProduct: String? = null

    @Expose
    @SerializedName("product_image")
    var imageProduct: String? = null

    @Expose
    @SerializedName("product_price")
    var priceProduct: Double? = null

    @Expose
    @SerializedName("product_name")
    var nameProduct: String? = null

    @Expose
    @SerializedName("product_description")
    var descriptionProduct: String? = null

    @Expose
    @SerializedName("product_max_member")
    var maxMembers: Int? = null

    /**
     * Filled from remaining_time and kept apart from expiryTime, which has its own key.
     */
    @Expose
    @SerializedName("remaining_time")
    var time: Double? = null

    @Expose
    @SerializedName("game_id")
    var idGame: String? = null

    @Expose
    @SerializedName("game_image")
    var imageGame: String? = null

    /**
     * Starts as an empty list, but a JSON null for members makes Gson store null despite the
     * non-null type.
     */
    @Expose
    @SerializedName("members")
    var members = ArrayList<TorleLiaPlayer>()

    /**
     * Same JSON key that TorleLiaUpdateRequest sends together with the session id.
     */
    @Expose
    @SerializedName("dynamic_link")
    var dynamicLink: String? = null


    @Expose
    @SerializedName("expiry_time")
    var expiryTime: Double? = null

    @Expose
    @SerializedName("created_by")
    var createdBy: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null
}
