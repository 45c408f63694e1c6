/*
 * Gson fills name from the file_name array. When that key is absent, name keeps the empty list
 * from its initializer.
 */
package com.zalrivex.social.data.remote.model.upload

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadResult {

    @SerializedName("file_name")
    @Expose
    var name: ArrayList<String> = ArrayList()
}
