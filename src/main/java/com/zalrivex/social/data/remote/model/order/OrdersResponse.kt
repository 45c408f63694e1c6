/*
 * Gson envelope for a list of OrderSection entries: an ok flag defaulting to false, plus nullable
 * data.
 */
package com.zalrivex.social.data.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrdersResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<OrderSection>? = null
}
