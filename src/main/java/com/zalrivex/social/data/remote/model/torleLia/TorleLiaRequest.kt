/*
 * Serializable request body pairing a nullable name and phone, which Gson maps to the "name" and
 * "phone" keys.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TorleLiaRequest(
        @Expose
        @SerializedName("name")
        var name: String?,
        @Expose
        @SerializedName("phone")
        var phone: String?
) : Serializable
