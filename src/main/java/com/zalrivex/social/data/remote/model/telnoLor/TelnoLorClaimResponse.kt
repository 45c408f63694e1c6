/*
 * Wraps the claim reply; ok stays false when the reply has no ok key.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TelnoLorClaimResponse {

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

}
