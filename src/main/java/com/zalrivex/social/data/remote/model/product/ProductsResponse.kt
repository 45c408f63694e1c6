/*
 * Wraps a list of Product under data with an ok flag; data starts as an empty list, so an absent
 * key still yields a list.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ProductsResponse {
    @SerializedName("ok")
    @Expose
    var ok = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<Product>? = ArrayList()
}
