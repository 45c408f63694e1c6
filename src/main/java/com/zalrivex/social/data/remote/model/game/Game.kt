/*
 * One game as read by Gson (id, image, name, description, link and status), plus a guide flag and
 * two ids that have no JSON annotation.
 */
package com.zalrivex.social.data.remote.model.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Java serialization writes every field here, the unannotated ones included, since none is
 * transient.
 */
class Game : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("image")
    @Expose
    var img: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("link")
    @Expose
    var link: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    var isGuide: Boolean = false
    var idSession: String? = null
    var idStarter: String? = null
}
