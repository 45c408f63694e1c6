/*
 * Holds the data object of a follow reply. Gson fills these strings from the keys id, vendor_id,
 * follow and un_follow and leaves any missing key null.
 */
package com.zalrivex.social.data.remote.model.seller

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SellerFollow {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("vendor_id")
    @Expose
    var idVendor: String? = null
    @SerializedName("follow")
    @Expose
    var follow: String? = null
    @SerializedName("un_follow")
    @Expose
    var followUn: String? = null
}
