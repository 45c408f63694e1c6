/*
 * Request body whose idVendor property is written under the JSON key "vendor_id".
 */
package com.zalrivex.social.data.remote.model.seller

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SellerFollowRequest(
        @Expose
        @SerializedName("vendor_id")
        var idVendor: String?
)
