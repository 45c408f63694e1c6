/*
 * Maps one prize inside TelnoLorMarket.prizes. reward and minPercentage are Doubles, so a JSON
 * integer such as 10 arrives as 10.0.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TelnoLorMarketPrize : Serializable {

    @SerializedName("reward")
    @Expose
    var reward: Double? = null

    @SerializedName("minimum_percentage")
    @Expose
    var minPercentage: Double? = null

    @SerializedName("image")
    @Expose
    var img: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

}
