/*
 * Holds a rating summary as Gson maps it: an average, a total, separate counts for each star level
 * from five down to one, and the individual Rating entries.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Ratings : Serializable {

    @Expose
    @SerializedName("average_rating")
    var averageRating: Double? = null

    @Expose
    @SerializedName("total_ratings")
    var total: Int? = null

    @Expose
    @SerializedName("five_star_ratings")
    var starsFive: Int? = null

    @Expose
    @SerializedName("four_star_ratings")
    var starsFour: Int? = null

    @Expose
    @SerializedName("three_star_ratings")
    var starsThree: Int? = null

    @Expose
    @SerializedName("two_star_ratings")
    var starsTwo: Int? = null

    @Expose
    @SerializedName("one_star_ratings")
    var starsOne: Int? = null

    /**
     * Starts as an empty list, but an explicit JSON null overwrites it with null, so readers still
     * need a null check.
     */
    @Expose
    @SerializedName("ratings")
    var ratings: ArrayList<Rating>? = ArrayList()
}
