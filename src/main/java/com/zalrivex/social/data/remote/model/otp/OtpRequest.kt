/*
 * Gson request body for the phone OTP calls, carrying the ISO country code, the phone number and,
 * in the three-argument form, the OTP code.
 */
package com.zalrivex.social.data.remote.model.otp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OtpRequest {

    @Expose
    @SerializedName("iso_country")
    var country: String? = null

    @Expose
    @SerializedName("phone")
    var phone: String? = null

    @Expose
    @SerializedName("otp")
    var otp: String? = null

    @Expose
    @SerializedName("is_call")
    var isCall: Boolean? = null

    /**
     * Leaves otp null. Neither constructor sets isCall, so it stays null unless it is assigned
     * later.
     */
    constructor(countryCode: String, phoneNo: String) {
        this.country = countryCode
        this.phone = phoneNo
    }

    constructor(countryCode: String, phoneNo: String, otpCode: String) {
        this.country = countryCode
        this.phone = phoneNo
        this.otp = otpCode
    }
}
