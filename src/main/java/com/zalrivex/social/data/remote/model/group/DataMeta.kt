/*
 * Holds the meta_data block of a group list reply; Gson reads total as text, not as a number.
 */
package com.zalrivex.social.data.remote.model.group

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DataMeta : Serializable {

    @SerializedName("total")
    @Expose
    var total: String? = null

}
