/*
 * Describes one bank option read from JSON by image, name and status, each null when its key is
 * absent.
 */
package com.zalrivex.social.data.remote.model.refund

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RefundBank : Serializable {

    @Expose
    @SerializedName("bank_image")
    var img: String? = null

    @Expose
    @SerializedName("bank_name")
    var name: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    /**
     * Has no Gson annotations, so it starts false after parsing.
     */
    var isSelected: Boolean = false
}
