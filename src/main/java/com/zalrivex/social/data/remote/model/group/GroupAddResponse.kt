/*
 * Wraps the add reply; ok starts false, so a body that lacks that key reads as false.
 */
package com.zalrivex.social.data.remote.model.group

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GroupAddResponse {

    @SerializedName("data")
    @Expose
    var data: GroupAdd? = null

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

}
