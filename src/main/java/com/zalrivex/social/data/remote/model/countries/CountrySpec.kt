/*
 * Describes one country as read by Gson: id, name, codes, flag, currency and its symbol.
 */
package com.zalrivex.social.data.remote.model.countries

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountrySpec  {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("flag")
    @Expose
    var flag: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("currency_symbol")
    @Expose
    var currencySymbol: String? = null

    /**
     * Filled from "iso_country_code", a key separate from the plain "code" above.
     */
    @SerializedName("iso_country_code")
    @Expose
    var codeIsoCountry: String? = null

    var isSelected: Boolean = false

}
