/*
 * Serializable Gson model of a single title and value pair, both nullable strings.
 */
package com.zalrivex.social.data.remote.model.bill

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Bill : Serializable {

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("value")
    var value: String? = null
}
