/*
 * Pairs a History payload under "data" with the "ok" flag, which stays false if the JSON leaves it
 * out.
 */
package com.zalrivex.social.data.remote.model.walletHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HistoryResponse {
    @SerializedName("data")
    @Expose
    var data: History? = null

    @SerializedName("ok")
    @Expose
    var ok = false
}
