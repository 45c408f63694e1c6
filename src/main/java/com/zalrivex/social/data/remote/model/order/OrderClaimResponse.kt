/*
 * Carries the reply flag for a claim; ok stays false when the key is missing.
 */
package com.zalrivex.social.data.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderClaimResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false
}
