/*
 * Body item naming one variation id and its quantity, nested in the variations list of
 * CartRequest.
 */
package com.zalrivex.social.data.remote.model.carts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VariationRequest(idVariation: String, quantity: Int) {
    @Expose
    @SerializedName("variation_id")
    var id = idVariation

    @Expose
    @SerializedName("quantity")
    var quantity = quantity
}
