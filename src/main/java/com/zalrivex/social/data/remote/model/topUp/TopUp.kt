/*
 * Describes one top-up option read from JSON. currency and isSelected have no @SerializedName or
 * @Expose, so a Gson instance that accepts only exposed fields neither reads nor writes them.
 */
package com.zalrivex.social.data.remote.model.topUp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TopUp : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("amount")
    @Expose
    var amount: Int? = null
    @SerializedName("bonus")
    @Expose
    var bonus: Int? = null
    var currency: String? = null
    var isSelected: Boolean = false
}
