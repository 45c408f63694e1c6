/*
 * Wraps a group list reply: data holds the groups, meta_data gives the total as text, and ok
 * starts false.
 */
package com.zalrivex.social.data.remote.model.group

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GroupsResponse {

    @SerializedName("data")
    @Expose
    var data: ArrayList<Group>? = null

    @SerializedName("meta_data")
    @Expose
    var metaData: DataMeta? = null

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

}
