/*
 * Wraps a single-group reply; data stays null when absent and ok starts false.
 */
package com.zalrivex.social.data.remote.model.group

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GroupResponse {

    @SerializedName("data")
    @Expose
    var data: Group? = null

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

}
