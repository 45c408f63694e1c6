/*
 * Describes one reward scheme read from JSON, with all four fields nullable.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WalletRewards : Serializable {
    @SerializedName("name")
    @Expose
    var name: String? = null
    /**
     * Typed Any? so Gson accepts whatever JSON type arrives: a number becomes a Double, a string a
     * String, an object a map.
     */
    @SerializedName("points_per_transaction")
    @Expose
    var points_per_transaction: Any? = null
    @SerializedName("default_points")
    @Expose
    var default_points: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
