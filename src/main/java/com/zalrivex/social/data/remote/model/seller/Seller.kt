/*
 * Gson maps a seller JSON object onto these nullable properties by the keys in @SerializedName and
 * leaves any absent key as null. The class is Serializable, so a whole instance can be written out
 * with Java serialization.
 */
package com.zalrivex.social.data.remote.model.seller

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Seller: Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("logo")
    @Expose
    var logo: String? = null
    @SerializedName("description")
    @Expose
    var description: String? = null
    /**
     * The JSON key is following. Null means the key was missing, which is not the same as false.
     */
    @SerializedName("following")
    @Expose
    var isFollowing: Boolean? = null
    @SerializedName("rating")
    @Expose
    var rating: Float? = null
    /**
     * Read from total_ratings as a Double, while rating itself is a Float.
     */
    @SerializedName("total_ratings")
    @Expose
    var ratingTotal: Double? = null
    @SerializedName("sold")
    @Expose
    var sold: Double? = null
    @SerializedName("items")
    @Expose
    var items: Double? = null
    @SerializedName("followers")
    @Expose
    var followers: Double? = null
    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null
}
