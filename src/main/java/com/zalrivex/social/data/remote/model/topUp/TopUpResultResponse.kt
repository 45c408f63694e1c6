/*
 * Wraps one TopUpResult under data. ok is false unless the JSON sets it.
 */
package com.zalrivex.social.data.remote.model.topUp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TopUpResultResponse {
   @SerializedName("data")
   @Expose
    var data: TopUpResult? = null
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false
}
