/*
 * Reads only a reply's ok flag, which stays false when absent.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false
}
