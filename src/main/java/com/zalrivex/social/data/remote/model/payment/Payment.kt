/*
 * Gson model of one payment option with its rate, discount details, supported methods and flags.
 * PaymentResponse carries a list of these in its data field.
 */
package com.zalrivex.social.data.remote.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Payment {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("label")
    var label: String? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("rate")
    var rate: Double? = null

    /**
     * A plain number read from the discounts key, separate from the structured discount object
     * further down.
     */
    @Expose
    @SerializedName("discounts")
    var discounts: Double? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("instruction")
    var instructions: ArrayList<String>? = null

    @Expose
    @SerializedName("supported_methods")
    var methods: ArrayList<String>? = null

    @Expose
    @SerializedName("discount")
    var discount: PaymentDiscount? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("require_account_number")
    var isAccountRequired: Boolean? = null

    @Expose
    @SerializedName("processing_provider")
    var processingProvider: String? = null

    /**
     * Has no Expose or SerializedName annotation and maps to none of the server keys above. It
     * starts false and changes only when code assigns it.
     */
    var isSelected: Boolean = false

}
