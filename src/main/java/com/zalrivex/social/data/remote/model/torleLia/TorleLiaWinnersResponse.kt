/*
 * Wraps TorleLiaPlayer entries under data; the list starts empty, and ok stays false unless the
 * JSON sets it.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TorleLiaWinnersResponse {
    @Expose
    @SerializedName("ok")
    var ok = false

    @Expose
    @SerializedName("data")
    var data = ArrayList<TorleLiaPlayer>()
}
