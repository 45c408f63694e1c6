/*
 * Wraps the price reply, whose data is a single TelnoLorProduct rather than a list, and is null
 * when absent.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TelnoLorPriceResponse {

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: TelnoLorProduct? = null

}
