/*
 * Gson model of one cart entry as the server sends it: product ids and text, location, currency
 * and prices, images, status, group, bulk and single deal details, two variation lists, quantity
 * and totals, prevLed figures, member count, remaining time and admin delivery details. Each
 * annotated field is nullable and stays null when its key is absent, except the three lists, which
 * start empty.
 */
package com.zalrivex.social.data.remote.model.carts

import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.product.DealBulk
import com.zalrivex.social.data.remote.model.product.DealGroup
import com.zalrivex.social.data.remote.model.product.DealSingle
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Unlike Banner and Bill, Cart does not implement Serializable.
 */
class Cart {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("category_id")
    var idCategory: String? = null

    @Expose
    @SerializedName("group_id")
    var idGroup: String? = null

    @Expose
    @SerializedName("vendor_id")
    var idVendor: String? = null

    @Expose
    @SerializedName("product_id")
    var idProduct: String? = null

    @Expose
    @SerializedName("created_by")
    var createdBy: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("short_description")
    var descriptionShort: String? = null

    @Expose
    @SerializedName("long_description")
    var descriptionLong: String? = null

    @Expose
    @SerializedName("delivery_note")
    var deliveryNote: String? = null

    @Expose
    @SerializedName("location")
    var location: LocationValue? = null


    @Expose
    @SerializedName("currency")
    var currency: String? = null

    @Expose
    @SerializedName("original_price")
    var priceOriginal: Double? = null

    /**
     * Discount is a Float while the price fields are Doubles, so arithmetic mixing them widens to
     * Double.
     */
    @Expose
    @SerializedName("discount")
    var discount: Float? = null

    @Expose
    @SerializedName("discount_message")
    var discountMessage: String? = null

    @Expose
    @SerializedName("measuring_unit")
    var measuringUnit: String? = null

    @Expose
    @SerializedName("primary_image")
    var img: String? = null

    @Expose
    @SerializedName("detail_images")
    var imgs: ArrayList<String>? = arrayListOf<String>()

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("group_deal")
    var dealGroup: DealGroup? = null

    @Expose
    @SerializedName("bulk_deal")
    var dealsBulk: DealBulk? = null

    @Expose
    @SerializedName("single_deal")
    var dealSingle: DealSingle? = null

    /**
     * Filled from the variations key; the item_variations key fills variationGroupCarts below,
     * with the same element type.
     */
    @Expose
    @SerializedName("variations")
    var variationCarts: ArrayList<ProductVariation>? = arrayListOf<ProductVariation>()

    @Expose
    @SerializedName("item_variations")
    var variationGroupCarts: ArrayList<ProductVariation>? = arrayListOf<ProductVariation>()

    @Expose
    @SerializedName("quantity")
    var quantity: Int? = null

    @Expose
    @SerializedName("item_total_price")
    var priceTotal: Double? = null


    @Expose
    @SerializedName("prev_led")
    var prevLed: Int? = null

    /**
     * Mapped from successRate, a camelCase key unlike the snake_case keys elsewhere in this class.
     */
    @Expose
    @SerializedName("successRate")
    var prevLedSuccessRate: Double? = null

    @Expose
    @SerializedName("members_count")
    var membersCount: Int? = null

    @Expose
    @SerializedName("product_status")
    var statusProduct: String? = null


    /**
     * The remaining_time value arrives as a Double; this class sets no unit for it.
     */
    @Expose
    @SerializedName("remaining_time")
    var time: Double? = null

    /**
     * Nullable Boolean, so a missing key gives null, which differs from false.
     */
    @Expose
    @SerializedName("admin_available_for_delivery")
    var isAdminDelivery: Boolean? = null

    @Expose
    @SerializedName("admin_name")
    var adminName: String? = null

    @Expose
    @SerializedName("admin_phone")
    var adminPhone: String? = null

    @Expose
    @SerializedName("admin_profile_image")
    var adminImg: String? = null

    @Expose
    @SerializedName("admin_delivery_location_id")
    var adminDeliveryLocationId: String? = null

    @Expose
    @SerializedName("admin_delivery_location_name")
    var adminDeliveryLocationName: String? = null

    /**
     * Same LocationValue type as location above, but read from the admin_location key.
     */
    @Expose
    @SerializedName("admin_location")
    var adminDeliveryLocation: LocationValue? = null

    /**
     * This and the next two fields have no Gson annotations, unlike every field above.
     */
    var isUpdate = false

    var note: String? = null

    /**
     * The only non-null String in Cart, so reading it never needs a null check.
     */
    var idOrder: String = ""

}
