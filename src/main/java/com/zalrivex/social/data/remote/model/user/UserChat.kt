/*
 * Gson model pairing a user id, read from the user_id key, with a token string.
 */
package com.zalrivex.social.data.remote.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserChat : Serializable {
	@SerializedName("user_id")
	@Expose
	var id: String? = null
	@SerializedName("token")
	@Expose
	var token: String? = null
}
