/*
 * Wraps product rows with meta_data. A missing data key leaves null, an empty array gives an empty
 * ArrayList, and ok stays false unless it is sent.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.zalrivex.social.data.remote.model.group.DataMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TelnoLorProductsResponse {

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("meta_data")
    @Expose
    var metaData: DataMeta? = null

    @SerializedName("data")
    @Expose
    var data: ArrayList<TelnoLorProduct>? = null

}
