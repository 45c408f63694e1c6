/*
 * Wraps one Seller under the key data. ok stays false unless the payload sets it.
 */
package com.zalrivex.social.data.remote.model.seller

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SellerResponse {
    @SerializedName("data")
    @Expose
    var data: Seller? = null

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false
}
