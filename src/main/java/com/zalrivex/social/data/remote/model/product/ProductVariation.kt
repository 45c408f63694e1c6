/*
 * Describes one purchasable variation of a product: stock, sold count, SKU, image, prices and the
 * attribute values that define it.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ProductVariation: Serializable {
    /*
     *      general
     */
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("product_variation_id")
    @Expose
    var idVariation: String? = null

    @SerializedName("stock")
    @Expose
    var quantityStock: Int? = null

    @SerializedName("sold_quantity")
    @Expose
    var quantitySold: Int? = null

    @SerializedName("sku")
    @Expose
    var sku: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("price")
    @Expose
    var price: Double? = null

    @SerializedName("item_total")
    @Expose
    var priceTotal: Double? = null

    @SerializedName("attributes")
    @Expose
    var attributes: ArrayList<ProductVariationAttribute>? = null

    /**
     * currency, quantity, isGroup and isSelect carry no JSON annotations. quantity starts at 1
     * rather than 0, so a newly decoded variation counts as one unit until app code changes it.
     */
    var currency: String? = null
    var quantity = 1
    var isGroup = false
    var isSelect = false
}
