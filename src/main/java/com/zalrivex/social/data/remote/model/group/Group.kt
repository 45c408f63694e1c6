/*
 * Describes one group as Gson reads it from JSON, with each annotated field mapped to the
 * snake_case key named in its annotation. Fields start null, so a key missing from the response
 * leaves null behind, except isAdminDelivery, which starts false. The class is Serializable so a
 * whole group can go through Java serialization, which also needs its nested location, deal and
 * user objects to be serializable.
 */
package com.zalrivex.social.data.remote.model.group

import com.zalrivex.social.data.remote.model.location.LocationLatLng
import com.zalrivex.social.data.remote.model.product.DealGroup
import com.zalrivex.social.data.remote.model.product.DealSingle
import com.zalrivex.social.data.remote.model.user.User
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

class Group : Serializable {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("product_name")
    @Expose
    var name: String? = null

    @SerializedName("product_id")
    @Expose
    var idProduct: String? = null

    @SerializedName("primary_image")
    @Expose
    var img: String? = null

    /**
     * Read as a Double, so a whole-number JSON value such as 3600 becomes 3600.0.
     */
    @SerializedName("remaining_time")
    @Expose
    var time: Double? = null

    @SerializedName("delivery_type")
    @Expose
    var typeDelivery: String? = null

    @SerializedName("admin_delivery_location_id")
    @Expose
    var adminDeliveryLocationId: String? = null

    @SerializedName("admin_delivery_location_name")
    @Expose
    var adminDeliveryLocationName: String? = null

    @SerializedName("admin_delivery_location")
    @Expose
    var adminDeliveryLocation: LocationLatLng? = null

    @SerializedName("measuring_unit")
    @Expose
    var measuringUnit: String? = null

    @SerializedName("group_deal")
    @Expose
    var groupDeal: DealGroup? = null

    @SerializedName("single_deal")
    @Expose
    var singleDeal: DealSingle? = null

    @SerializedName("members_count")
    @Expose
    var membersCount: Int? = null

    @SerializedName("prev_count")
    @Expose
    var prevCount: Int? = null

    @SerializedName("user_group_status")
    @Expose
    var statusUser: String? = null

    @SerializedName("users")
    @Expose
    var users: ArrayList<User>? = null

    @SerializedName("variation_exist")
    @Expose
    var variationExist: Boolean? = null

    @SerializedName("admin")
    @Expose
    var leader: User? = null

    @SerializedName("admin_available_for_delivery")
    @Expose
    var isAdminDelivery: Boolean? = false

    @SerializedName("group_member")
    @Expose
    var isMember: Boolean? = null

    /**
     * Gson parses this into a Date, while createdAt stays the raw string; date text that the Gson
     * instance cannot read makes the parse throw.
     */
    @SerializedName("updated_at")
    @Expose
    var updatedAt: Date? = null

    @SerializedName("created_by")
    @Expose
    var createdBy: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("delivery_note")
    @Expose
    var deliveryNote: String? = null

    /**
     * No annotation ties these flags to a response key, so they are screen state that starts false
     * on every new instance.
     */
    var isSelect: Boolean = false
    var isLoading: Boolean = false
    var isGuide: Boolean = false

}
