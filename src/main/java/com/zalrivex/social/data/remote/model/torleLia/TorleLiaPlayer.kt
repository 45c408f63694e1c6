/*
 * One member record, used both as an entry of TorleLiaSession.members and of
 * TorleLiaWinnersResponse.data. It carries ids, name, phone and two image strings. completedAt is
 * kept as the raw JSON string and is never parsed into a time here.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TorleLiaPlayer : Serializable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("game_id")
    var idGame: String? = null

    @Expose
    @SerializedName("product_id")
    var idProduct: String? = null

    @Expose
    @SerializedName("profile_image")
    var img: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("phone")
    var phone: String? = null

    @Expose
    @SerializedName("completed_at")
    var completedAt: String? = null

    @Expose
    @SerializedName("product_image")
    var imgProduct: String? = null

}
