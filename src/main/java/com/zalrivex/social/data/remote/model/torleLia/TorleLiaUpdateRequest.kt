/*
 * Request body pairing a session id and a link, serialized as game_session_id and dynamic_link;
 * both come from the constructor and may be null.
 */
package com.zalrivex.social.data.remote.model.torleLia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TorleLiaUpdateRequest(
        @Expose
        @SerializedName("game_session_id")
        var id: String?,

        @Expose
        @SerializedName("dynamic_link")
        var link: String?
) : Serializable
