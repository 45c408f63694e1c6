/*
 * Wraps a driver rating reply: an ok flag, false unless set, plus optional data.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingDriverResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

    @Expose
    @SerializedName("data")
    var data: RatingDriver? = null
}
