/*
 * Pairs a product type id with a price under the two JSON keys declared below.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TelnoLorPriceRequest
constructor(
    @field:SerializedName("bench_mark_product_type_id")
    @field:Expose
    var idType: String?,
    @field:SerializedName("price")
    @field:Expose
    var price: Double?
) : Serializable
