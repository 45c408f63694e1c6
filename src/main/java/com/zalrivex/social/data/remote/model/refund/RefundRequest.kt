/*
 * Carries bank name, account number and account holder name under the server's keys; all start
 * null, and Gson leaves null fields out of its output unless serializeNulls is set.
 */
package com.zalrivex.social.data.remote.model.refund

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RefundRequest : Serializable {

    @Expose
    @SerializedName("bank_name")
    var bankName: String? = null

    @Expose
    @SerializedName("bank_account")
    var bankAccount: String? = null

    @Expose
    @SerializedName("account_holder_name")
    var accountHolderName: String? = null

}
