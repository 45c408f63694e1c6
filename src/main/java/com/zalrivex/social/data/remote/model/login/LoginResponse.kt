/*
 * Wraps the ok flag and the Login that holds the token under data.
 */
package com.zalrivex.social.data.remote.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse {
    @Expose
    @SerializedName("data")
    var data: Login? = null

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false
}
