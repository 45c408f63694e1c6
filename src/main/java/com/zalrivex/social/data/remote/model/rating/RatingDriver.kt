/*
 * Gson model with a nullable id and a creation time read from "created_at" as a plain String.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingDriver {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null
}
