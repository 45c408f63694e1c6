/*
 * Describes one saved location as the server returns it, including delivery type and price,
 * distance, coordinates and two pairs of contact fields. Every field starts null and is filled
 * only from matching JSON keys.
 */
package com.zalrivex.social.data.remote.model.location

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable lets instances be written with Java serialization, which succeeds only if
 * LocationLatLng is Serializable too whenever location is set.
 */
class LocationValue : Serializable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("created_by")
    var createdBy: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("delivery_type")
    var typeDelivery: String? = null

    @Expose
    @SerializedName("delivery_price")
    var priceDelivery: Double? = null

    /**
     * Distance arrives as text while priceDelivery is numeric, so any arithmetic on distance needs
     * parsing first.
     */
    @Expose
    @SerializedName("distance")
    var distance: String? = null

    @Expose
    @SerializedName("location")
    var location: LocationLatLng? = null

    @Expose
    @SerializedName("additional_contact_name")
    var additionalName: String? = null

    @Expose
    @SerializedName("additional_contact_phone")
    var additionalPhone: String? = null

    /**
     * The secondary_contact keys are separate from the additional_contact keys above, so both
     * pairs can hold values at once.
     */
    @Expose
    @SerializedName("secondary_contact_name")
    var secondName: String? = null

    @Expose
    @SerializedName("secondary_contact_phone")
    var secondPhone: String? = null

    @Expose
    @SerializedName("deleted_at")
    var deletedAt: String? = null

    @Expose
    @SerializedName("location_title")
    var locationTitle: String? = null

    @Expose
    @SerializedName("landmark")
    var landmark: String? = null
}
