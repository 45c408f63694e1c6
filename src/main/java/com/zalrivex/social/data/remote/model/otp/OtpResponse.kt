/*
 * Gson response model with a single success flag. It keeps its false default when the JSON has no
 * ok key.
 */
package com.zalrivex.social.data.remote.model.otp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OtpResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean? = false

}
