/*
 * Models one chat message with sender, text, date and time, and read, sent and direction flags,
 * mapped to JSON keys.
 */
package com.zalrivex.social.data.remote.model.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Message(mid: String) {
    @Expose
    @SerializedName("img")
    var img: String? = null

    /**
     * Both idSender and id start as the mid passed in, so a message built locally has one value
     * for both until either is reassigned.
     */
    @Expose
    @SerializedName("id_sender")
    var idSender: String = mid

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("is_online")
    var isOnline: Boolean? = null

    @Expose
    @SerializedName("date")
    var date: String? = null

    @Expose
    @SerializedName("time")
    var time: String? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("is_read")
    var isRead: Boolean? = null

    @Expose
    @SerializedName("is_sent")
    var isSent: Boolean? = null

    /**
     * Read from and written to the is_sender key.
     */
    @Expose
    @SerializedName("is_sender")
    var isIncoming: Boolean? = null

    /**
     * isSending and isFailed carry no Expose or SerializedName annotation, so they track local
     * send state and are skipped when Gson serializes only exposed fields.
     */
    var isSending: Boolean = false
    var isFailed: Boolean =false

    @Expose
    @SerializedName("id")
    var id: String = mid
}
