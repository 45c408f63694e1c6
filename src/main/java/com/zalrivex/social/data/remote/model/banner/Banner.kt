/*
 * Gson model of one banner entry: nullable id, name, image and product id, plus a viewed flag.
 */
package com.zalrivex.social.data.remote.model.banner

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Banner : Serializable {
    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image")
    var img: String? = null

    @Expose
    @SerializedName("product_id")
    var productId: String? = null

    /**
     * Has no Gson annotations and starts false on each new instance.
     */
    var isViewed = false

}
