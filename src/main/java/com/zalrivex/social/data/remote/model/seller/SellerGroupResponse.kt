/*
 * Wraps a list of SellerGroup under data. The list is null, not empty, when the key is absent, and
 * ok defaults to false.
 */
package com.zalrivex.social.data.remote.model.seller

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SellerGroupResponse {

    @SerializedName("data")
    @Expose
    var data: ArrayList<SellerGroup>? = null
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

}
