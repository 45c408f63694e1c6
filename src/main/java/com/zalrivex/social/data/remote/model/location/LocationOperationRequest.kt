/*
 * Carries a latitude and longitude pair, taken straight from the constructor, as the JSON body of
 * a location operation call.
 */
package com.zalrivex.social.data.remote.model.location

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationOperationRequest(latitude: Double, longitude: Double) {
    @Expose
    @SerializedName("latitude")
    var latitude: Double? = latitude

    @Expose
    @SerializedName("longitude")
    var longitude: Double? = longitude
}
