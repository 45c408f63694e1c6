/*
 * Holds one category as Gson reads it from JSON, each annotated field matched to the snake_case
 * key named in its @SerializedName.
 */
package com.zalrivex.social.data.remote.model.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Category {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("short_description")
    @Expose
    var shortDescription: String? = null

    @SerializedName("long_description")
    @Expose
    var longDescription: String? = null

    @SerializedName("count")
    @Expose
    var count: Int? = null

    @SerializedName("primary_image")
    @Expose
    var img: String? = null

    @SerializedName("detail_images")
    @Expose
    var imgs: ArrayList<String>? = ArrayList()

    var isSelect: Boolean = false
    var isHome: Boolean = false
}
