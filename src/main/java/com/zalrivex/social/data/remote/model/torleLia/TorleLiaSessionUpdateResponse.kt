/*
 * Carries only the ok flag, which stays false if the key is absent.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TorleLiaSessionUpdateResponse {

    @Expose
    @SerializedName("ok")
    var ok = false
}
