/*
 * Wraps a group order reply; data is null and ok is false when those keys are absent.
 */
package com.zalrivex.social.data.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderGroupResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: OrderGroup? = null
}
