/*
 * Wraps one GameUser under the data key with an ok flag; ok stays false when the key is absent.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GameUserResponse {

    @Expose
    @SerializedName("ok")
    var ok = false

    @Expose
    @SerializedName("data")
    var data: GameUser? = null
}
