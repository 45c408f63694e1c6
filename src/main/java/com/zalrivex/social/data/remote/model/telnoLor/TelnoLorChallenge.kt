/*
 * Holds one challenge entry that Gson fills from each element of TelnoLorLevelsResponse.data. Each
 * mapped field is nullable and stays null when its key is absent from the JSON.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TelnoLorChallenge : Serializable {

    @SerializedName("requirement")
    @Expose
    var requirement: Int? = null

    @SerializedName("level")
    @Expose
    var level: Int? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("game_id")
    @Expose
    var idGame: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("reward_percentage")
    @Expose
    var rewardPercentage: Double? = null

    var isLoading = false

}
