/*
 * Wraps a product rating summary reply: an ok flag defaulting to false and Ratings data left null
 * when absent.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingsProductResponse {

    @Expose
    @SerializedName("ok")
    var ok: Boolean = false

    @Expose
    @SerializedName("data")
    var data: Ratings? = null
}
