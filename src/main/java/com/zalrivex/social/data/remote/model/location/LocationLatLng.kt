/*
 * Pair of nullable coordinates that Gson maps to "latitude" and "longitude", and Serializable so
 * it can travel through Java serialization.
 */
package com.zalrivex.social.data.remote.model.location

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LocationLatLng(
        @Expose
        @SerializedName("latitude")
        var latitude: Double?,
        @Expose
        @SerializedName("longitude")
        var longitude: Double?
) : Serializable
