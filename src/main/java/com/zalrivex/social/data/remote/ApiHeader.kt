/*
 * Supplies header values for API calls. ApiHeader holds a public part and a protected part, and
 * the protected part reads the access token, chat token and language from PreferencesHelper on
 * each access. The companion constants name the HTTP headers these values fill.
 */
package com.zalrivex.social.data.remote

import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiHeader(private val mPublicApiHeader: PublicApiHeader, private val mProtectedApiHeader: ProtectedApiHeader) {

    class ProtectedApiHeader(private val preferencesHelper: PreferencesHelper) {
        /**
         * Gson writes this field under the key access-token when exposure filtering is on; an
         * assigned value lasts only until the next read, which replaces it with the stored token.
         */
        @Expose
        @SerializedName("access-token")
        var mAccessToken : String? = preferencesHelper.accessToken
            get() {
                // Always re-read the latest token from preferences
                field = preferencesHelper.accessToken

                return field
            }

        val chatToken : String? get() = preferencesHelper.chatToken

        val languageCurrent : String?
            get() {

                var currentLanguage : String? = null

                try {

                    val languageLocal = preferencesHelper.currentLanguage

                    if (languageLocal != null) {

                        // Only the stored codes en and am map, to ENG and AMH; any other code, or
                        // an exception while reading it, yields null.
                        currentLanguage = if (languageLocal == "en") {
                            "ENG"
                        } else if (languageLocal == "am") {
                            "AMH"
                        } else null

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return currentLanguage
            }

    }

    class PublicApiHeader

    val protectedApiHeader: ProtectedApiHeader
        get() = mProtectedApiHeader

    val publicApiHeader: PublicApiHeader
        get() = mPublicApiHeader

    companion object {
        const val AUTH = "Authorization"
        const val AUTH_BEARER = "Bearer "
        const val AUTH_LOCALIZATION = "x-language"
        const val AUTH_OTP = "x-phone-verification-method"
        const val AUTH_VERSION = "Version"
        const val AUTH_VERSION_API = "x-version"
    }

}
