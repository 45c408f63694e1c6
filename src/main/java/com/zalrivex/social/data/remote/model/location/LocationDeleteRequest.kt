/*
 * Request body holding a single nullable id that Gson writes under the JSON key "id".
 */
package com.zalrivex.social.data.remote.model.location

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationDeleteRequest(
        @Expose
        @SerializedName("id")
        var id: String?
)
