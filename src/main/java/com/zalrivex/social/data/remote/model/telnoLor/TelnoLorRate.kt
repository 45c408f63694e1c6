/*
 * Maps one rate figure: a count with start and end percentages, each null when its key is absent.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TelnoLorRate : Serializable {

    @SerializedName("count")
    @Expose
    var count: Int? = null

    @SerializedName("percentage_start")
    @Expose
    var percentageStart: Double? = null

    @SerializedName("percentage_end")
    @Expose
    var percentageEnd: Double? = null

}
