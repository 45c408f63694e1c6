/*
 * Builds the JSON body that sends a location with its name, delivery type and optional title to
 * the server. The constructor parameters type, locationValue and nameValue fill typeDelivery,
 * location and name.
 */
package com.zalrivex.social.data.remote.model.location

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationRequest(type: String, locationValue: LocationLatLng, locationTitle: String?, nameValue: String) {
    @Expose
    @SerializedName("location")
    var location: LocationLatLng? = locationValue

    @Expose
    @SerializedName("name")
    var name: String? = nameValue

    @Expose
    @SerializedName("delivery_type")
    var typeDelivery: String? = type

    /**
     * Left null by the constructor; callers set this and phoneSecond afterwards, and by default
     * Gson leaves null fields out of the output.
     */
    @Expose
    @SerializedName("additional_contact_name")
    var nameSecond: String? = null

    @Expose
    @SerializedName("additional_contact_phone")
    var phoneSecond: String? = null

    @Expose
    @SerializedName("location_title")
    var locationTitle: String? = locationTitle
}
