/*
 * Gson envelope for a list of OrderGroup entries: an ok flag defaulting to false, plus nullable
 * data.
 */
package com.zalrivex.social.data.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrdersGroupResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<OrderGroup>? = null
}
