/*
 * Wraps a single Product under data with an ok flag; ok stays false and data null when their keys
 * are missing.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductResponse {
    @SerializedName("ok")
    @Expose
    var ok = false

    @SerializedName("data")
    @Expose
    var data: Product? = null
}
