/*
 * Envelope for a cart list reply: an ok flag plus Cart entries, which stay empty when the data key
 * is absent.
 */
package com.zalrivex.social.data.remote.model.carts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CartResponse() {

    @Expose
    @SerializedName("ok")
    var ok = false

    @Expose
    @SerializedName("data")
    var data: ArrayList<Cart>? = arrayListOf<Cart>()

}
