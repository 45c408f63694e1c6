/*
 * Envelope for a reply carrying one Cart instead of a list, plus the ok flag.
 */
package com.zalrivex.social.data.remote.model.carts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CartResponseRequest {

    @Expose
    @SerializedName("ok")
    var ok = false

    @Expose
    @SerializedName("data")
    var data:Cart? = null


}
