/*
 * Request body that sends one reward id under the JSON key reward_id.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RewardFreeRequest(rewardID: String) {

    @SerializedName("reward_id")
    @Expose
    var id: String = rewardID

}
