/*
 * Describes one wallet account read from JSON, with Gson filling each field from its snake_case
 * key; Serializable allows Java serialization of the whole object.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Wallet : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * Starts at 0.0 rather than null, so a response without "balance" reads as zero.
     */
    @SerializedName("balance")
    @Expose
    var balance: Double? = 0.0

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("account_holder")
    @Expose
    var accountHolder: String? = null

    @SerializedName("normal_balance")
    @Expose
    var normalBalance: String? = null

    @SerializedName("is_internal")
    @Expose
    var isInternal: Boolean? = null

    @SerializedName("can_go_negative")
    @Expose
    var isCanGoNegative: Boolean? = null

    @SerializedName("parent_id")
    @Expose
    var idParent: String? = null

    /**
     * Takes balance's value when the object is built, which is 0.0; it is not recomputed when
     * balance is set later.
     */
    @SerializedName("opening_balance")
    @Expose
    var balanceOpening: Double? = balance
}
