/*
 * Holds one order as Gson reads it from JSON: each annotated property binds to the snake_case key
 * named in its @SerializedName, and scalar values stay null when their key is missing. It carries
 * group and personal cart identifiers, several statuses, money amounts, delivery and payment
 * details, an admin's contact and location, and item lists. A few unannotated properties sit
 * alongside the mapped ones. Being Serializable lets a whole instance go through Java
 * serialization, which only succeeds if the nested Product, OrderLocation and OrderClaimStatus
 * values are serializable too.
 */
package com.zalrivex.social.data.remote.model.order

import com.zalrivex.social.data.remote.model.product.Product
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderSection : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("group_id")
    @Expose
    var idGroup: String? = null

    @SerializedName("location_id")
    @Expose
    var idLocation: String? = null

    @SerializedName("personal_cart_id")
    @Expose
    var idPersonalCart: String? = null

    @SerializedName("groups_carts_id")
    @Expose
    var idGroupCart: String? = null

    @SerializedName("status")
    @Expose
    var statusCurrent: String? = null

    @SerializedName("group_status")
    @Expose
    var statusGroup: String? = null

    @SerializedName("remaining_time")
    @Expose
    var time: Double? = null

    @SerializedName("group_subtotal")
    @Expose
    var totalGroup: Double? = null

    @SerializedName("personal_subtotal")
    @Expose
    var totalIndividual: Double? = null
    var currency: String? = null

    @SerializedName("delivery_address")
    @Expose
    var orderLocation: OrderLocation? = null

    @SerializedName("group_item")
    @Expose
    var productGroup: Product? = null

    @SerializedName("group_cart_status")
    @Expose
    var statusGroupCart: String? = null

    @SerializedName("refund_status")
    @Expose
    var statusRefund: String? = null

    @SerializedName("estimated_delivery_time")
    @Expose
    var timeEstimate: String? = null

    @SerializedName("subtotal")
    @Expose
    var totalSub: Double? = null

    @SerializedName("discount")
    @Expose
    var discount: Double? = null

    @SerializedName("delivery_charge")
    @Expose
    var deliveryCharge: Double? = null

    @SerializedName("total_amount")
    @Expose
    var total: Double? = null

    @SerializedName("payment_method")
    @Expose
    var paymentMethod: String? = null

    @SerializedName("payment_method_logo")
    @Expose
    var paymentImg: String? = null

    @SerializedName("admin_phone")
    @Expose
    var adminPhone: String? = null

    @SerializedName("admin_name")
    @Expose
    var adminName: String? = null

    @SerializedName("delivery_note")
    @Expose
    var deliveryNote: String? = null

    @SerializedName("review")
    @Expose
    var review: String? = null

    @SerializedName("rate")
    @Expose
    var rate: Float? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    /**
     * Starts as an empty list, so a missing items key leaves it empty, but an explicit JSON null
     * replaces it with null; the same holds for the two lists below, so callers still need null
     * checks.
     */
    @SerializedName("items")
    @Expose
    var products: ArrayList<Product>? = ArrayList()

    @SerializedName("personal_items")
    @Expose
    var productsIndividual: ArrayList<Product>? = ArrayList()

    @SerializedName("group_accepting_from_leader")
    @Expose
    var statusDeliveryGroups: ArrayList<OrderClaimStatus>? = ArrayList()

    @SerializedName("admin_willing")
    @Expose
    var isLeaderPickup: Boolean? = null

    @SerializedName("admin_id")
    @Expose
    var adminID: String? = null

    @SerializedName("admin_delivery_location_id")
    @Expose
    var adminLocationID: String? = null
    /**
     * These four properties have no annotations, so under excludeFieldsWithoutExposeAnnotation
     * Gson neither reads nor writes them and they keep their initial values: false flags and an
     * empty statusOrder list.
     */
    var isGuide = false
    var isSelected = false
    var isLoading = false
    var statusOrder: ArrayList<OrderStatus>? = ArrayList()
}
