/*
 * Holds one order as Gson reads it from JSON, with most properties mapped to snake_case keys
 * through @SerializedName and a few kept only on the device for display. OrderResponse carries it
 * under "data". The class is java.io.Serializable, so a whole order can be passed as one object,
 * nested product lists and OrderLocation included; those nested types must then be Serializable
 * too. Every property is nullable or has a default, so Gson can build it with the no-argument
 * constructor and leave any absent key at null, false, 0 or an empty list.
 */
package com.zalrivex.social.data.remote.model.order

import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Order : Serializable {
    var isSelected: Boolean = false
    var isLoading: Boolean = false
    var count: Int = 0
    var currency: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("admin_id")
    @Expose
    var adminID: String? = null

    @SerializedName("admin_name")
    @Expose
    var adminName: String? = null

    @SerializedName("admin_phone")
    @Expose
    var adminPhone: String? = null

    /**
     * The admin_willing key lands in isLeaderPickup; null means the response left the key out,
     * which is not the same as false.
     */
    @SerializedName("admin_willing")
    @Expose
    var isLeaderPickup: Boolean? = null

    @SerializedName("status")
    @Expose
    var statusCurrent: String? = null

    @SerializedName("group_status")
    @Expose
    var statusGroup: String? = null

    @SerializedName("refund_status")
    @Expose
    var statusRefund: String? = null

    @SerializedName("total_amount")
    @Expose
    var total: Double? = null

    @SerializedName("subtotal")
    @Expose
    var totalSub: Double? = null

    @SerializedName("delivery_charge")
    @Expose
    var deliveryCharge: Double? = null

    @SerializedName("delivery_note")
    @Expose
    var deliveryNote: String? = null

    @SerializedName("discount")
    @Expose
    var discount: Double? = null

    /**
     * Several products are held here under "items", where OrderGroup holds one under "item"; the
     * list stays empty when the key is absent.
     */
    @SerializedName("items")
    @Expose
    var products: ArrayList<Product> = arrayListOf()

    @SerializedName("variations")
    @Expose
    var variationCarts: ArrayList<ProductVariation> = arrayListOf()

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("payment_method")
    @Expose
    var paymentMethod: String? = null

    @SerializedName("payment_method_logo")
    @Expose
    var paymentImg: String? = null

    @SerializedName("remaining_time")
    @Expose
    var time: Double? = null

    @SerializedName("estimated_delivery_time")
    @Expose
    var timeEstimate: String? = null

    @SerializedName("review")
    @Expose
    var review: String? = null

    @SerializedName("rate")
    @Expose
    var rate: Float? = null

    @SerializedName("delivery_address")
    @Expose
    var orderLocation: OrderLocation? = null

    @SerializedName("location_id")
    @Expose
    var idLocation: String? = null

    @SerializedName("group_id")
    @Expose
    var idGroup: String? = null

    @SerializedName("personal_cart_id")
    @Expose
    var idPersonalCart: String? = null

    @SerializedName("groups_carts_id")
    @Expose
    var idGroupCart: String? = null

    /**
     * Has no annotation or SerializedName, so it is not read from any of the snake_case keys
     * above.
     */
    var statusOrder: ArrayList<OrderStatus> = arrayListOf()
}
