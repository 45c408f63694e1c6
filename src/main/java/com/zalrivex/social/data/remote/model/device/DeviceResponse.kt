/*
 * Reply to a device call that carries only the "ok" flag, which is false by default.
 */
package com.zalrivex.social.data.remote.model.device

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

}
