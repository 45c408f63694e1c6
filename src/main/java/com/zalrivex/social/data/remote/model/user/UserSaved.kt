/*
 * Carries three saved-amount totals from the server. Each is nullable, so a missing key gives null
 * rather than zero, and Serializable allows Java serialization of the whole object.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserSaved : Serializable {
    @SerializedName("saved_amount")
    @Expose
    var amtSaved: Double? = null

    @SerializedName("group_amount")
    @Expose
    var amtGroup: Double? = null

    @SerializedName("personal_amount")
    @Expose
    var amtPersonal: Double? = null
}
