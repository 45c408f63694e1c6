/*
 * Gson model for one discount entry: an id, a name and a nested DiscountMeta, all nullable and
 * left null when the JSON omits the key.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Discount : Serializable {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("meta")
    @Expose
    var meta: DiscountMeta? = null


}
