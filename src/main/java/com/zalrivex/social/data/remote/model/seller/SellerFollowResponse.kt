/*
 * Wraps one SellerFollow under the key data. ok stays false unless the payload sets it.
 */
package com.zalrivex.social.data.remote.model.seller

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SellerFollowResponse {
    @SerializedName("data")
    @Expose
    var data: SellerFollow? = null

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false
}
