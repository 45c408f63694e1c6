/*
 * Wraps one TorleLiaProduct under data with an ok flag; data stays null and ok false when the keys
 * are absent.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TorleLiaProductResponse  {
    @Expose
    @SerializedName("ok")
    var ok : Boolean = false

    @Expose
    @SerializedName("data")
    var data : TorleLiaProduct? = null


}
