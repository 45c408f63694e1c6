/*
 * Holds one attribute of a variation, pairing a field name and its value with their ids.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductVariationAttribute: Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("value_id")
    @Expose
    var idValue: String? = null

    @SerializedName("field_name")
    @Expose
    var nameField: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null

    /**
     * Unannotated and false by default, so attributes decode unselected.
     */
    var isSelect = false
}
