/*
 * Wraps the ok flag and a list of LocationValue entries under data; the list stays null when data
 * is missing.
 */
package com.zalrivex.social.data.remote.model.location

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationResponse {
    @Expose
    @SerializedName("data")
    var data: ArrayList<LocationValue>? = null

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false
}
