/*
 * Maps one history row that Gson builds for each element of TelnoLorHistoryResponse.data, pairing
 * product fields with benchmark type and accuracy fields. The fields life, isLoading and
 * description have no annotations. They are set only from code, or from keys with their own names
 * when Gson runs without an @Expose filter.
 */
package com.zalrivex.social.data.remote.model.telnoLor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TelnoLorHistory : Serializable {

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("expiry_time")
    @Expose
    var expiryTime: Double? = null

    @SerializedName("bench_mark_type_name")
    @Expose
    var typeName: String? = null

    @SerializedName("remaining_time")
    @Expose
    var remainingTime: Double? = null

    @SerializedName("product_image")
    @Expose
    var img: String? = null

    @SerializedName("created_by")
    @Expose
    var createdBy: String? = null

    @SerializedName("benchmark_price")
    @Expose
    var priceBenchmark: Double? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("product_id")
    @Expose
    var idProduct: String? = null

    @SerializedName("price_accuracy")
    @Expose
    var priceAccuracy: Double? = null

    /**
     * This is a String although the prize reward is a Double. Gson stores a numeric JSON value
     * here as its text, so 25 becomes "25".
     */
    @SerializedName("bench_mark_type_reward")
    @Expose
    var reward: String? = null

    @SerializedName("product_name")
    @Expose
    var name: String? = null

    @SerializedName("bench_mark_product_type_id")
    @Expose
    var idType: String? = null

    var life: Int? = null

    var isLoading = false

    var description: String? = null

    @SerializedName("product_price")
    @Expose
    var price: Double? = null

    @SerializedName("game_id")
    @Expose
    var idGame: String? = null

    @SerializedName("product_name_id")
    @Expose
    var idProductName: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

}
