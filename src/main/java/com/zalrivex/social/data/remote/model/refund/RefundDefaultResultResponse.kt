/*
 * Wraps one RefundResult under data with an ok flag, the same shape as RefundResultResponse, so
 * either class parses the same JSON.
 */
package com.zalrivex.social.data.remote.model.refund

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RefundDefaultResultResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

    @Expose
    @SerializedName("data")
    var data: RefundResult? = null
}
