/*
 * Gson model pairing an amount with a reward, both JSON numbers read as nullable Double.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RewardPoint : Serializable {

    @SerializedName("amount")
    @Expose
    var amount: Double? = null

    @SerializedName("reward")
    @Expose
    var reward: Double? = null

}
