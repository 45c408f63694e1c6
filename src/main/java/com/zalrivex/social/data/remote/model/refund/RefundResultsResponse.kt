/*
 * Wraps a list of RefundResult entries with an ok flag; data stays null when absent.
 */
package com.zalrivex.social.data.remote.model.refund

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RefundResultsResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

    @Expose
    @SerializedName("data")
    var data: ArrayList<RefundResult>? = null
}
