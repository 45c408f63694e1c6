/*
 * Maps one product that Gson fills from TelnoLorProductsResponse.data or
 * TelnoLorPriceResponse.data, mixing JSON-mapped keys with unannotated fields. marketTypes,
 * priceWinner, priceYours, priceAccuracy and isLoading carry no @Expose, so a Gson that requires
 * it leaves them at their initial values. Because the class is Serializable, the TelnoLorMarket
 * items in marketTypes must be Serializable too, and they are.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class TelnoLorProduct : Serializable {

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("bench_mark_type_name")
    @Expose
    var benchMarkTypeName: String? = null

    @SerializedName("game_id")
    @Expose
    var idGame: String? = null

    /**
     * Kept as a String: Gson turns a numeric JSON value into its text, so any arithmetic needs an
     * explicit parse.
     */
    @SerializedName("bench_mark_type_reward")
    @Expose
    var benchMarkTypeReward: String? = null

    @SerializedName("product_name_id")
    @Expose
    var idProductName: String? = null

    @SerializedName("first_time_reward")
    @Expose
    var rewardFirst: String? = null

    @SerializedName("reward_max")
    @Expose
    var rewardMax: Double? = null

    @SerializedName("bench_mark_type_id")
    @Expose
    var benchMarkTypeId: String? = null

    @SerializedName("expiry_time")
    @Expose
    var expiryTime: Double? = null

    @SerializedName("remaining_time")
    @Expose
    var remainingTime: Double? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * Numeric here, unlike the Boolean submitted in TelnoLorMarket; Gson rejects a JSON true
     * or false for an Int.
     */
    @SerializedName("submitted")
    @Expose
    var submitted: Int? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("created_by")
    @Expose
    var createdBy: String? = null

    @SerializedName("deleted_at")
    @Expose
    var deletedAt: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("measurement_unit")
    @Expose
    var measurementUnit: String? = null

    /**
     * Gson fails on a fractional JSON value such as 2.5 for this Int, while 2.0 is accepted as 2.
     */
    @SerializedName("total")
    @Expose
    var total: Int? = null

    var marketTypes: ArrayList<TelnoLorMarket>? = null

    /**
     * Both prices start at 0.0, so an unset price cannot be told apart from a real zero.
     */
    var priceWinner = 0.0
    var priceYours = 0.0
    /**
     * A whole number, while priceAccuracy in TelnoLorHistory is a Double.
     */
    var priceAccuracy: Int = 0
    var isLoading = false

}
