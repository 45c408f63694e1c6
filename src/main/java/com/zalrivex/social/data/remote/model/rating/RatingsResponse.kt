/*
 * Wraps a reply listing Rating entries; data starts empty, so a missing key leaves an empty list,
 * not null.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingsResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

    @Expose
    @SerializedName("data")
    var data: ArrayList<Rating>? = ArrayList()
}
