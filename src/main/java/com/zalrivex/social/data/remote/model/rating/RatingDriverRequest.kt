/*
 * Builds the JSON body for rating a route: the constructor copies route id, integer score and
 * review into route_id, rating and comment.
 */
package com.zalrivex.social.data.remote.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingDriverRequest(routeId: String, rating: Int, review: String) {

    @SerializedName("route_id")
    @Expose
    var idRoute: String? = routeId

    @SerializedName("rating")
    @Expose
    var rating: Int? = rating

    @SerializedName("comment")
    @Expose
    var comment: String? = review
}
