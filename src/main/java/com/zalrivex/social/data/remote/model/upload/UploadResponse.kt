/*
 * Wraps an UploadResult under data. ok keeps its false default when the key is missing.
 */
package com.zalrivex.social.data.remote.model.upload

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadResponse {

    @SerializedName("data")
    @Expose
    var data: UploadResult? = null

    @SerializedName("ok")
    @Expose
    var ok: Boolean = false
}
