/*
 * Wraps the list of TelnoLorChallenge levels; ok defaults to false and data to null when their
 * keys are missing.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TelnoLorLevelsResponse {

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<TelnoLorChallenge>? = null

}
