/*
 * Envelope for a country list: "ok" plus a "data" list that starts empty, so a missing key gives
 * no countries.
 */
package com.zalrivex.social.data.remote.model.countries

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CountriesResponse {
    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

    @SerializedName("data")
    @Expose
    var data: ArrayList<CountrySpec> = ArrayList()

}
