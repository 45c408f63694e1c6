/*
 * Holds one refund account record returned by the server, with ids, bank details, status and
 * timestamps, each null when its key is absent; being Serializable, it can go through Java
 * serialization.
 */
package com.zalrivex.social.data.remote.model.refund

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RefundResult : Serializable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("user_id")
    var idUser: String? = null

    @Expose
    @SerializedName("bank_name")
    var bankName: String? = null

    @Expose
    @SerializedName("bank_img")
    var bankImg: String? = null

    @Expose
    @SerializedName("bank_account")
    var bankAccount: String? = null

    /**
     * Maps account_holder_name, the same key RefundRequest sends, even though the property is
     * named differently.
     */
    @Expose
    @SerializedName("account_holder_name")
    var handlerName: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    /**
     * Has no Gson annotations, so it starts false after parsing.
     */
    var isSelected: Boolean = false
}
