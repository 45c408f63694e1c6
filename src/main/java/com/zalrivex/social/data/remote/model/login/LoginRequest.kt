/*
 * Builds the login JSON body from email, password, phone and country code; only email may be null,
 * and phone takes its String type from the constructor parameter.
 */
package com.zalrivex.social.data.remote.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginRequest(email: String?, password: String, phone: String, countryCode: String) {

    @Expose
    @SerializedName("email")
    var email: String? = email

    @Expose
    @SerializedName("password")
    var password: String = password

    @Expose
    @SerializedName("phone")
    var phone = phone

    @Expose
    @SerializedName("country")
    var countryCode: String = countryCode
}
