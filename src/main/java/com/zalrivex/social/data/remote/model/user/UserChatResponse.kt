/*
 * Response wrapper in which ok defaults to false and data holds a UserChat, or null when the key
 * is missing.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserChatResponse : Serializable {
	@SerializedName("ok")
	@Expose
    var ok: Boolean = false
	@SerializedName("data")
	@Expose
    var data: UserChat? = null
}
