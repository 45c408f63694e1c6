/*
 * Gson writes the two constructor strings into JSON under delivery_track_id and
 * accepted_from_leader.
 */
package com.zalrivex.social.data.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderClaimRequest(trackID: String, confirm: String) {
    @SerializedName("delivery_track_id")
    @Expose
    var idTrack: String = trackID


    @SerializedName("accepted_from_leader")
    @Expose
    var value: String = confirm
}
