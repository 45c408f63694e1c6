/*
 * Envelope for a banners reply: an ok flag plus a banner list, which stays empty when the data key
 * is absent.
 */
package com.zalrivex.social.data.remote.model.banner

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BannersResponse {
    @Expose
    @SerializedName("ok")
    var ok = false

    @Expose
    @SerializedName("data")
    var data: ArrayList<Banner>? = arrayListOf<Banner>()
}
