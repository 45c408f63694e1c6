/*
 * Envelope for a bill reply: an ok flag, false by default, and a single BillResult, null until
 * parsed.
 */
package com.zalrivex.social.data.remote.model.bill

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BillResponse {

    @Expose
    @SerializedName("ok")
    var ok = false

    @Expose
    @SerializedName("data")
    var data: BillResult? = null


}
