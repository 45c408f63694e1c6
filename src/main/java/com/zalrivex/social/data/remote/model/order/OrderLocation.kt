/*
 * The delivery address nested in Order and OrderGroup under delivery_address. It is Serializable
 * so it travels with them, which also requires LocationValue to be Serializable.
 */
package com.zalrivex.social.data.remote.model.order

import com.zalrivex.social.data.remote.model.location.LocationValue
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderLocation : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("delivery_location")
    @Expose
    var deliveryLocation: LocationValue? = null
}
