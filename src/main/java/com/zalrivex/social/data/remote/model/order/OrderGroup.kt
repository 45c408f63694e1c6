/*
 * Holds a group order as Gson reads it, using the same snake_case keys as Order for totals,
 * status, admin, payment, timing and delivery fields. Unlike Order, it carries one product under
 * "item" and that product's variations under "item_variations", and it has no count field.
 * OrderGroupResponse wraps it under "data". Being Serializable, it can travel whole, with its
 * nested Product, variations and OrderLocation, and those types must be Serializable as well.
 */
package com.zalrivex.social.data.remote.model.order

import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderGroup : Serializable {
    var isSelected: Boolean = false
    var isLoading: Boolean = false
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
     * A single nullable product is held here, where Order holds a list under "items"; it is null
     * when the key is absent.
     */
    @SerializedName("item")
    @Expose
    var product: Product? = null

    /**
     * Stays an empty list when the response has no item_variations key.
     */
    @SerializedName("item_variations")
    @Expose
    var variationGroupCarts: ArrayList<ProductVariation> = arrayListOf()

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
     * Has no annotation or SerializedName, so it is not filled from any of the snake_case keys
     * above.
     */
    var statusOrder: ArrayList<OrderStatus> = arrayListOf()
}
