/*
 * Pairs a UserSaved payload under "data" with the "ok" flag, which stays false when absent.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserSavedResponse {
    @SerializedName("data")
    @Expose
    var data: UserSaved? = null

    @SerializedName("ok")
    @Expose
    var ok = false
}
