/*
 * Wraps history rows together with meta_data. data is null when its key is missing and an empty
 * list when the server sends [].
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.zalrivex.social.data.remote.model.group.DataMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TelnoLorHistoryResponse {

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("meta_data")
    @Expose
    var metaData: DataMeta? = null

    @SerializedName("data")
    @Expose
    var data: ArrayList<TelnoLorHistory>? = null

}
