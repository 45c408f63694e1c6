/*
 * Holds one title and value text pair.
 */
package com.zalrivex.social.data.remote.model.walletHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TransactionDetail : Serializable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null

    var isSeparate: Boolean = false
}
