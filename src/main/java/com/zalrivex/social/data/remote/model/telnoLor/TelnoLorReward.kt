/*
 * Carries one reward string from JSON; isSelected has no annotations and starts false.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TelnoLorReward : Serializable {

    @Expose
    @SerializedName("reward")
    var reward: String? = null

    var isSelected = false
}
