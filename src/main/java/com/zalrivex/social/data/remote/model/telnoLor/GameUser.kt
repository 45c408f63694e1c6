/*
 * Holds one user's game state parsed by Gson from JSON keys such as game_id, life and points.
 * Every field is nullable, so a missing key leaves null rather than zero.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GameUser : Serializable {
    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("game_id")
    var idGame: String? = null

    /**
     * Filled from number_of_price_submitted, a key unlike the property name.
     */
    @Expose
    @SerializedName("number_of_price_submitted")
    var countPlayed: Int? = null

    @Expose
    @SerializedName("life")
    var life: Int? = null

    @Expose
    @SerializedName("level")
    var level: Int? = null

    @Expose
    @SerializedName("points")
    var points: Double? = null
}
