/*
 * Gson target for a category list reply: an "ok" flag and a "data" list, left empty when that key
 * is absent.
 */
package com.zalrivex.social.data.remote.model.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CategoriesResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<Category>? = ArrayList()

}
