/*
 * Response with a single ok flag, left false when the JSON omits it.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TutorialResponse {

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false

}
