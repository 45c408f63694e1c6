/*
 * Holds the token returned in the data part of a login response.
 */
package com.zalrivex.social.data.remote.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Login {
    @Expose
    @SerializedName("token")
    var token: String? = null
}
