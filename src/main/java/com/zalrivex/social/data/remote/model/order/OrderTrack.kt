/*
 * Holds one product's delivery tracking record as Gson reads it, with vendor and personal or group
 * cart identifiers, the product name, the current status, and one string for each stage: waiting,
 * in transit, assigned and delivered. Every property is nullable and stays null when its key is
 * absent, so nothing here guarantees that any stage is filled.
 */
package com.zalrivex.social.data.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderTrack : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("vendor_id")
    @Expose
    var idVendor: String? = null

    @SerializedName("personal_cart_id")
    @Expose
    var idPersonalCart: String? = null

    @SerializedName("group_cart_id")
    @Expose
    var idGroupCart: String? = null

    @SerializedName("product_name")
    @Expose
    var name: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("waiting")
    @Expose
    var waiting: String? = null

    @SerializedName("in_transit")
    @Expose
    var transit: String? = null

    @SerializedName("assigned")
    @Expose
    var assigned: String? = null

    @SerializedName("delivered")
    @Expose
    var delivered: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

}
