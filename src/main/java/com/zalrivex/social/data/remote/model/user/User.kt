/*
 * Gson model for a user account as the server sends it. It holds profile fields, wallet and reward
 * objects, discount and reward lists, and order state. Fields with @SerializedName map to JSON
 * keys and start as null, so a key missing from the response leaves its field null. A handful of
 * plain fields carry no annotations and start with defaults.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class User : Serializable {

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * The JSON key name fills firstName, while the middle and last names come from their own keys.
     */
    @SerializedName("name")
    @Expose
    var firstName: String? = null

    @SerializedName("middle_name")
    @Expose
    var middleName: String? = null

    @SerializedName("last_name")
    @Expose
    var lastName: String? = null

    @SerializedName("nick_name")
    @Expose
    var nickName: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    var isOnline: Boolean = false

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("profile_image")
    @Expose
    var profileImg: String? = null

    @SerializedName("gender")
    @Expose
    var gender: String? = null

    @SerializedName("password")
    @Expose
    var password: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("birth_day")
    @Expose
    var birthday: String? = null

    @SerializedName("wallet_account")
    @Expose
    var wallet: Wallet? = null

    @SerializedName("wallet_reward")
    @Expose
    var walletRewards: WalletRewards? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("reward_config")
    @Expose
    var rewards: ArrayList<Reward>? = null

    @SerializedName("is_leader")
    @Expose
    var isLeader: Boolean? = null

    @SerializedName("finished_tutorial")
    @Expose
    var isTutorialFinished: Boolean? = null

    @SerializedName("marage_status")
    @Expose
    var marage_status: String? = null

    @SerializedName("disability")
    @Expose
    var disability: String? = null

    @SerializedName("refereal_code")
    @Expose
    var codeReferral: String? = null

    @SerializedName("reward_profile_update")
    @Expose
    var rewardProfile: String? = null

    @SerializedName("reward_sign_up")
    @Expose
    var rewardSign: String? = null

    @SerializedName("is_leader_deliver")
    @Expose
    var isLeaderDeliver: Boolean? = null

    @SerializedName("discounts")
    @Expose
    var discounts: ArrayList<Discount>? = null

    @SerializedName("pickup_from_admin")
    @Expose
    var isPickup: Boolean? = null

    @SerializedName("order_status")
    @Expose
    var statusOrder: String? = null

    /**
     * item_quantity arrives as a JSON number and is held as Double, so a whole count such as 3
     * reads back as 3.0.
     */
    @SerializedName("item_quantity")
    @Expose
    var quantityMember: Double? = null

    @SerializedName("location")
    @Expose
    var location: String? = null

    var point: Double? = null

    @SerializedName("prev_led")
    @Expose
    var prevLed: Int? = null

    var contactTopic: String? = null

    /**
     * posReceived and posRead start at 0 rather than null, so they can be compared or incremented
     * without a null check.
     */
    var posReceived = 0

    var posRead = 0

    var isGuide: Boolean = false

    var typeGuide: Int? = null


}
