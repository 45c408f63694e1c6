/*
 * Claim state as Gson reads it from JSON. The id field maps to delivery_track_id, the same key
 * that OrderClaimRequest sends, and reward arrives as a string rather than a number.
 */
package com.zalrivex.social.data.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderClaimStatus : Serializable {
    @SerializedName("accepted_from_leader_status")
    @Expose
    var status: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("delivery_track_id")
    @Expose
    var id: String? = null

    @SerializedName("profile_image")
    @Expose
    var imgProfile: String? = null

    @SerializedName("group_completion_reward")
    @Expose
    var reward: String? = null
}
