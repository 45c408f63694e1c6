/*
 * Holds one product as the server sends it, decoded by Gson from snake_case JSON keys through
 * @SerializedName into nullable Kotlin fields. Fields are grouped under general, variation, cart,
 * order, guide and other headings, so a single response may fill only some of them. Nested deals,
 * variations and string lists decode into their own model types. A few unannotated fields hold
 * client-side state instead of server data.
 */
package com.zalrivex.social.data.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Implements java.io.Serializable with no serialVersionUID, so the JVM derives one from the class
 * shape, and adding or removing fields breaks reading of instances serialized earlier. Serializing
 * it also throws if any non-null nested object, such as a deal or variation, is not itself
 * serializable.
 */
class Product: Serializable {
    /*
     *      generals
     */
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("category_id")
    @Expose
    var idCategory: String? = null

    @SerializedName("vendor_id")
    @Expose
    var idSeller: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("short_description")
    @Expose
    var descriptionShort: String? = null

    @SerializedName("long_description")
    @Expose
    var descriptionLong: String? = null

    @SerializedName("explainer_video")
    @Expose
    var videoExplainer: String? = null

    @SerializedName("primary_image")
    @Expose
    var img: String? = null

    /**
     * Starts as an empty list because Gson builds this class through its no-arg constructor and
     * keeps initializer values for keys it does not find, so an absent detail_images key still
     * yields a usable list; the type stays nullable, so callers must still guard against null.
     */
    @SerializedName("detail_images")
    @Expose
    var imgs: ArrayList<String>? = ArrayList<String>()

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    /**
     * price_with_variation, item_total and original_price arrive as separate keys, and nothing in
     * this class derives one from another.
     */
    @SerializedName("price_with_variation")
    @Expose
    var priceWithVariation: Double? = null

    @SerializedName("item_total")
    @Expose
    var priceTotal: Double? = null

    @SerializedName("original_price")
    @Expose
    var priceOriginal: Double? = null

    @SerializedName("discount")
    @Expose
    var discount: Float? = null

    @SerializedName("discount_message")
    @Expose
    var discountMessage: String? = null

    @SerializedName("max_group_member")
    @Expose
    var maxGroupMembers: Int? = null

    @SerializedName("measuring_unit")
    @Expose
    var measuringUnit: String? = null

    /**
     * A nullable Boolean, so an absent favorite key leaves null, which is distinct from false.
     */
    @SerializedName("favorite")
    @Expose
    var isFav: Boolean? = null

    @SerializedName("rating")
    @Expose
    var rating: Float? = null

    @SerializedName("total_rating")
    @Expose
    var ratingsCount: Int? = null

    @SerializedName("rated")
    @Expose
    var isRated: Boolean? = null

    @SerializedName("group_deal")
    @Expose
    var groupDeal: DealGroup? = null

    /**
     * Defaults to null, unlike detail_images, bulk_deals and tags, so a missing variations key
     * yields null rather than an empty list.
     */
    @SerializedName("variations")
    @Expose
    var variations: ArrayList<ProductVariation>? = null

    @SerializedName("bulk_deals")
    @Expose
    var bulkDeals: ArrayList<DealBulk>? = ArrayList<DealBulk>()

    @SerializedName("single_deal")
    @Expose
    var singleDeal: DealSingle? = null


    /*
     *      variation
     */
    @SerializedName("require_variation")
    @Expose
    var isRequireVariation: Boolean? = null
    @SerializedName("variation_exist")
    @Expose
    var variationExist: Boolean? = null
    /**
     * price_variation maps to variationPrice while variation_price (next field) maps to
     * priceVariation; these are two distinct keys with near-identical names, easy to swap by
     * mistake.
     */
    @SerializedName("price_variation")
    @Expose
    var variationPrice: Double? = null
    @SerializedName("variation_price")
    @Expose
    var priceVariation: Double? = null
    @SerializedName("variation_image")
    @Expose
    var imgVariation: String? = null
    /**
     * Reads the same product_variation_id key as ProductVariation.idVariation.
     */
    @SerializedName("product_variation_id")
    @Expose
    var idVariation: String? = null


    /*
     *      cart
     */
    @SerializedName("personal_cart_id")
    @Expose
    var idPersonalCart: String? = null
    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null
    @SerializedName("group_cart_id")
    @Expose
    var idGroupCart: String? = null
    @SerializedName("currency")
    @Expose
    var currency: String? = null
    @SerializedName("remaining_time")
    @Expose
    var time: Double? = null
    @SerializedName("group_count")
    @Expose
    var activeGroups: Int? = null
    @SerializedName("group_price")
    @Expose
    var priceGroup: Double? = null
    @SerializedName("accepted_from_leader_status")
    @Expose
    var statusGroupDelivery: String? = null
    @SerializedName("members_count")
    @Expose
    var membersCount: Int? = null
    @SerializedName("sold_quantity")
    @Expose
    var sold: Int? = null


    /*
     *      order
     */
    @SerializedName("product_status")
    @Expose
    var status: String? = null
    @SerializedName("delivery_status")
    @Expose
    var statusTrack: String? = null
    @SerializedName("refund_status")
    @Expose
    var statusRefund: String? = null

    @SerializedName("delivery_track_id")
    @Expose
    var idDelivery: String? = null
    @SerializedName("delivery_code")
    @Expose
    var codeDelivery: String? = null

    var total: Double? = null

    @SerializedName("delivered")
    @Expose
    var delivered: String? = null
    @SerializedName("in_transit")
    @Expose
    var transit: String? = null
    @SerializedName("waiting")
    @Expose
    var waiting: String? = null
    @SerializedName("assigned")
    @Expose
    var assigned: String? = null


    /*
     *      guides
     */
    var isGuide = false

    /*
     *      other
     */
    @SerializedName("tags")
    @Expose
    var tags: ArrayList<String>? = ArrayList<String>()

    /**
     * Like isGuide, this field is unannotated and starts false, so it stays false unless app code
     * sets it or a plain Gson finds an isViewed key.
     */
    var isViewed = false
}
