/*
 * Request body for a device call: the constructor takes the id, Firebase token, OS, OS version and
 * app version, while brand, model, location and the notification flag are set afterwards.
 */
package com.zalrivex.social.data.remote.model.device

import com.zalrivex.social.data.remote.model.location.LocationLatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceRequest(id: String, token: String, os: String, osVersion: String, appVersion: String) {
    @SerializedName("device_id")
    @Expose
    var id: String? = id

    @SerializedName("firebase_token")
    @Expose
    var token: String? = token

    @SerializedName("os")
    @Expose
    var os: String? = os

    @SerializedName("os_version")
    @Expose
    var osVersion: String? = osVersion

    @SerializedName("app_version")
    @Expose
    var appVersion: String? = appVersion

    /**
     * Gson omits null fields unless built with serializeNulls, so leaving these unset drops their
     * keys from the JSON.
     */
    @SerializedName("brand")
    @Expose
    var brand: String? = null

    @SerializedName("model")
    @Expose
    var model: String? = null

    @SerializedName("location")
    @Expose
    var location : LocationLatLng? = null

    @SerializedName("is_notification")
    @Expose
    var isNotification : Boolean? = null

}
