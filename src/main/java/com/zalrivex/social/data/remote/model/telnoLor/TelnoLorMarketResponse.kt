/*
 * Wraps the market list; data is null when its key is absent, so callers must check it before
 * iterating.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TelnoLorMarketResponse {

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<TelnoLorMarket>? = null

}
