/*
 * Serves as a Dynamic Links callback for the refer share screen, with type selecting which object
 * it receives. The short-link result is written back onto ReferShareActivity and ends its loading
 * state. The Android parameters get a fallback URL and minimum version. The analytics parameters
 * get fixed source, medium and campaign values plus the refer code and user details.
 */
package app.refer

import android.net.Uri
import com.zalrivex.social.views.referShare.ReferShareActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ShortDynamicLink

// type 0 receives the short link, 1 fills the Android parameters, any other type the analytics parameters
class ReferShareParamsConfigurer(val activity: ReferShareActivity, val type: Int)  : (Any?) -> Unit{
    /**
     * b is cast without checks, so its class must match type.
     */
    override fun invoke(b: Any?) {
        when(type){
            0-> {
                val shortDynamicLink = b as ShortDynamicLink
                // The loading flag is cleared and the link stored before progress is hidden.
                activity.isLinkLoading = false
                activity.referLink = shortDynamicLink.shortLink.toString()
                activity.showNonCancelableProgress(false)
            }
            1-> {
                val androidParameters = b as DynamicLink.AndroidParameters.Builder
                val link0 = activity.dataHolder?.dataManager?.getAppIDDownload()?.trim()
                // A fallback URL is set only when both the app id and the website are non-empty.
                if (link0.isNullOrEmpty()) {
                } else{
                    val link1 = activity.dataHolder?.dataManager?.getAppWebsite()
                    if (link1.isNullOrEmpty()) {
                    } else{
                        val link2 = activity.dataHolder?.dataManager?.getAppWebsite()?.trim()
                        // link1 passed as non-empty, so the fixed URL is used only for a
                        // whitespace-only website; for example, "  " is not empty but trims to "".
                        val fallBack = if (link2.isNullOrEmpty()) {
                            "https://shop.example/#_cta_grover_grocery_wrapper"
                        } else{
                            activity.dataHolder?.dataManager?.getAppWebsite()?.trim()
                        }
                        androidParameters.setFallbackUrl(Uri.parse(fallBack))
                    }
                }
                // The minimum version is set whether or not a fallback was set.
                androidParameters.setMinimumVersion(226)
            }
            else -> {
                val googleAnaParameter = b as DynamicLink.GoogleAnalyticsParameters.Builder
                googleAnaParameter.setSource("Android")
                googleAnaParameter.setMedium("social")
                googleAnaParameter.setCampaign("refer")
                // A missing user id or first name appears as the text null.
                googleAnaParameter.setContent("Refer: ${activity.referCode} | User: ${activity.dataHolder?.dataManager?.getCurrentUserId()}")
                googleAnaParameter.setTerm("Refer: ${activity.dataHolder?.dataManager?.getCurrentUserNameFirst()}")
            }
        }
    }
}
