/*
 * Holds the user fields sent to the server as JSON. Gson maps each Kotlin property to the
 * snake_case key in its @SerializedName. Callers build it through one of the two constructors,
 * then may set the remaining nullable fields, such as the referral or share values, directly
 * before serialization.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserRequest {
    @SerializedName("name")
    @Expose
    var firstName: String?

    @SerializedName("middle_name")
    @Expose
    var middleName: String? = null

    @SerializedName("last_name")
    @Expose
    var lastName: String? = null

    @SerializedName("nick_name")
    @Expose
    var nickName: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("profile_image")
    @Expose
    var profileImg: String? = null

    @SerializedName("birth_day")
    @Expose
    var birthday: String? = null

    @SerializedName("gender")
    @Expose
    var gender: String? = null

    @SerializedName("password")
    @Expose
    var password: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("disability")
    @Expose
    var disability: String? = null

    @SerializedName("marage_status")
    @Expose
    var marriageStatus: String? = null

    @SerializedName("referal_code")
    @Expose
    var referralCode: String? = null

    @SerializedName("share_type")
    @Expose
    var shareType: String? = null

    @SerializedName("share_value")
    @Expose
    var shareValue: String? = null

    @SerializedName("share_by")
    @Expose
    var sharedBy: String? = null

    constructor(firstName: String) {
        this.firstName = firstName
    }

    /**
     * Delegates to the one-argument constructor, then fills the profile fields. Disability,
     * marriage status, referral and share fields stay null and must be set afterwards if the
     * request needs them.
     */
    constructor(
        firstName: String,
        middleName: String?,
        lastName: String?,
        nickName: String?,
        phone: String?,
        email: String?,
        profileImg: String?,
        birthday: String?,
        gender: String?,
        password: String?,
        country: String?
    ) : this(firstName) {
        this.firstName = firstName
        this.middleName = middleName
        this.lastName = lastName
        this.nickName = nickName
        this.phone = phone
        this.email = email
        this.profileImg = profileImg
        this.birthday = birthday
        this.gender = gender
        this.password = password
        this.country = country
    }
}
