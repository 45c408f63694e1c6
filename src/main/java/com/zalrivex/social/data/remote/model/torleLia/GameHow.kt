/*
 * Describes one entry by icon, title and description; icon is read as an Int, not a string, and
 * every field stays null when absent.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GameHow : Serializable {
    @Expose
    @SerializedName("icon")
    var icon: Int? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null
}
