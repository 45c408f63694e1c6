/*
 * Wraps a single RefundResult reply with an ok flag that stays false when absent.
 */
package com.zalrivex.social.data.remote.model.refund

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RefundResultResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

    @Expose
    @SerializedName("data")
    var data: RefundResult? = null
}
