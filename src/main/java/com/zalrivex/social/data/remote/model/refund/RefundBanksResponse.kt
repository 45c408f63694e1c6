/*
 * Wraps a list of RefundBank entries with an ok flag; unlike the ratings list, data stays null
 * when absent.
 */
package com.zalrivex.social.data.remote.model.refund

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RefundBanksResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

    @Expose
    @SerializedName("data")
    var data: ArrayList<RefundBank>? = null
}
