/*
 * Gson model for one reward configuration: a name, type and status, a list of RewardPoint amount
 * and reward pairs, and a list of descriptions. Missing keys stay null.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Reward : Serializable {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("points")
    @Expose
    var points: ArrayList<RewardPoint>? = null

    /**
     * Kept as text, unlike the Double values in RewardPoint.
     */
    @SerializedName("default_points")
    @Expose
    var defaultPoints: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("descriptions")
    @Expose
    var descriptions: ArrayList<RewardDescription>? = null

}
