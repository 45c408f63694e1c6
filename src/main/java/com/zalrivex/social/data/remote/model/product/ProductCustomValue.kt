/*
 * Holds one selectable value of a custom product field, with its name, image and price read from
 * JSON.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductCustomValue: Serializable {
    @SerializedName("value")
    @Expose
    var value: String? = null


    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("img")
    @Expose
    var img: String? = null

    @SerializedName("price")
    @Expose
    var price: Double? = null

    /**
     * Unannotated and false by default, so a decoded value starts unselected and disabled.
     */
    var isSelect = false

    var isEnabled = false
}
