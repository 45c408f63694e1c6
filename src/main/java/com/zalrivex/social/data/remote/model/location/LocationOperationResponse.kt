/*
 * Wraps the server's ok flag and an optional LocationOperation under data, which stays null when
 * the key is absent.
 */
package com.zalrivex.social.data.remote.model.location

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationOperationResponse {
    @Expose
    @SerializedName("data")
    var data: LocationOperation? = null

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false
}
