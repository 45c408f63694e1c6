/*
 * Describes one custom product field, decoded by Gson from field_name, title and a values array of
 * ProductCustomValue entries.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ProductCustom : Serializable {
    @SerializedName("field_name")
    @Expose
    var name: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    /**
     * Null rather than empty when the values key is absent.
     */
    @SerializedName("values")
    @Expose
    var values: ArrayList<ProductCustomValue>? = null


}
