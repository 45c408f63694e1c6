/*
 * Wraps a single TelnoLorRate object, not a list; ok stays false when its key is missing.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TelnoLorRateResponse {

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: TelnoLorRate? = null

}
