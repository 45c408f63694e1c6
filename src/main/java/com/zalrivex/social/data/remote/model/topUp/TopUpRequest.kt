/*
 * Request body for a top-up call. Gson writes each property under its snake_case key and, unless
 * the instance serializes nulls, leaves out any property still null.
 */
package com.zalrivex.social.data.remote.model.topUp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TopUpRequest: Serializable {

    @SerializedName("account_number")
    @Expose
    var account: String? = null

    /**
     * Sent as payment_method_id.
     */
    @SerializedName("payment_method_id")
    @Expose
    var idPaymentMethod: String? = null

    @SerializedName("amount")
    @Expose
    var amount: Double? = null

    @SerializedName("topup_type")
    @Expose
    var type: String? = null

    /**
     * Sent as account_id, separate from account, which goes out as account_number.
     */
    @SerializedName("account_id")
    @Expose
    var id: String? = null

    @SerializedName("platform")
    @Expose
    var platform: String? = null

    @SerializedName("device")
    @Expose
    var device: String? = null

}
