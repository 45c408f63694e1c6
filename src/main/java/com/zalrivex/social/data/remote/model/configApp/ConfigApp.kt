/*
 * Carries app settings from a config reply: allowed measurement units, two pairs of minimum and
 * maximum detail image counts (one pair for categories), two delivery prices and the current and
 * supported version numbers. Each field maps to the JSON key in its @SerializedName.
 */
package com.zalrivex.social.data.remote.model.configApp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ConfigApp {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("measurement_units")
    @Expose
    var measurementUnits: ArrayList<String> = ArrayList()

    @SerializedName("min_detail_images")
    @Expose
    var minDetailImages: Int? = null

    @SerializedName("max_detail_images")
    @Expose
    var maxDetailImages: Int? = null

    @SerializedName("min_category_detail_images")
    @Expose
    var minCategoryDetailImages: Int? = null

    @SerializedName("max_category_detail_images")
    @Expose
    var maxCategoryDetailImages: Int? = null

    @SerializedName("drop_of_location_delivery_price")
    @Expose
    var priceDropOff: Double? = null

    @SerializedName("last_mile_delivery_price")
    @Expose
    var priceLastMile: Double? = null

    /**
     * Both version fields are nullable Ints, so a missing key leaves null rather than zero, and
     * callers comparing versions must handle null.
     */
    @SerializedName("version_current")
    @Expose
    var versionCurrent: Int? = null

    @SerializedName("version_supported")
    @Expose
    var versionSupported: Int? = null
}
