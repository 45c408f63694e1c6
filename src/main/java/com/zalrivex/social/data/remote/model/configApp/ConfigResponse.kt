/*
 * Envelope pairing an "ok" flag with a single ConfigApp in "data", which is null when that key is
 * absent.
 */
package com.zalrivex.social.data.remote.model.configApp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfigResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: ConfigApp? = null

}
