/*
 * Holds the valid flag the server sends inside a location operation response; a JSON null
 * overrides the false default.
 */
package com.zalrivex.social.data.remote.model.location

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationOperation {
    @Expose
    @SerializedName("valid")
    var valid: Boolean? = false
}
