/*
 * Request body holding a password, phone and country code. All three fields are non-null and set
 * from the constructor, so each serialized body carries all three keys.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ForgotRequest(
    password: String,
    phone: String,
    countryCode: String
) {

    @SerializedName("password")
    @Expose
    var password: String = password

    @SerializedName("phone")
    @Expose
    var phone: String = phone

    @SerializedName("country")
    @Expose
    var countryCode: String = countryCode

}
