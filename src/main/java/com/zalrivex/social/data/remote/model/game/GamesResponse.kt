/*
 * Envelope for a game list: an "ok" flag and a "data" list that stays empty when the key is
 * absent.
 */
package com.zalrivex.social.data.remote.model.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GamesResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<Game>? = ArrayList()

}
