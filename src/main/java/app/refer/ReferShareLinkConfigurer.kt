/*
 * Configures a Firebase Dynamic Links builder for sharing a referral code. With type 0 it fills
 * the main DynamicLink.Builder and hands the sub-builders to other callbacks. The Android and
 * analytics parameters go to ReferShareParamsConfigurer with types 1 and 2, iOS goes to
 * IosParamsConfigurer, and social meta tags go to a new instance of this class. That instance
 * reads the same activity fields to set the preview title, description and optional image.
 */
package app.refer

import com.google.firebase.dynamiclinks.link
import android.net.Uri
import app.productshare.IosParamsConfigurer
import com.zalrivex.social.R
import com.zalrivex.social.views.referShare.ReferShareActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.googleAnalyticsParameters
import com.google.firebase.dynamiclinks.iosParameters
import com.google.firebase.dynamiclinks.androidParameters
import com.google.firebase.dynamiclinks.socialMetaTagParameters
import com.google.firebase.dynamiclinks.link
import com.google.firebase.dynamiclinks.title
import com.google.firebase.dynamiclinks.description
import com.google.firebase.dynamiclinks.imageUrl

// type 0 builds the whole referral link, any other type fills in its social meta tags
class ReferShareLinkConfigurer(
    val activity: ReferShareActivity,
    val context: ReferShareActivity,
    val imageUrl: String?,
    val type: Int
) : (Any?) -> Unit {
    /**
     * p1 is cast without checks, so the builder passed in must match type or a ClassCastException
     * is thrown.
     */
    override fun invoke(p1: Any?) {
        when(type){
            0 -> {
                val builderDynamicLink = p1 as DynamicLink.Builder
                val referCode = activity.referCode
                // Embeds the refer code and current user id; the string template writes a null id
                // as the text null.
                val content = "https://shop.example/refer/$referCode?type=referral?referrer=${activity.dataHolder?.dataManager?.getCurrentUserId()}"
                builderDynamicLink.link = Uri.parse(content)
                builderDynamicLink.setDomainUriPrefix("https://refer.shop.example")
                // A null or blank app id falls back to the fixed package id, which the iOS
                // parameters also use.
                var appId = activity.dataHolder?.dataManager?.getAppIDDownload()?.trim()
                if(appId == null || appId.isEmpty()){
                    appId = "com.example.shop"
                }
                builderDynamicLink.androidParameters(appId, ReferShareParamsConfigurer(activity, 1))
                builderDynamicLink.iosParameters("com.example.shop", IosParamsConfigurer(1))
                builderDynamicLink.googleAnalyticsParameters(ReferShareParamsConfigurer(activity, 2))
                // A second instance with type 1 makes the else branch run on the meta tag builder;
                // activity, context and imageUrl pass through.
                builderDynamicLink.socialMetaTagParameters( ReferShareLinkConfigurer(activity, context, imageUrl, 1))
            }
            else -> {
                val socialMetaTagParameters = p1 as DynamicLink.SocialMetaTagParameters.Builder
                val defaultTitle = activity.getString(R.string.txt_firebase_dynamiclink_title_referr)
                val referCode = activity.referCode
                // With refer code ABC123 this reads as the txt_referr_your_code text, then ABC123,
                // then the txt_referr_open_link text.
                val defaultDescription = "${context.getString(R.string.txt_referr_your_code)} $referCode ${context.getString(R.string.txt_referr_open_link)}"
                var image:Uri? = null
                // A null or whitespace-only imageUrl leaves image null, so the builder's image
                // stays unset.
                if (!imageUrl?.trim().isNullOrEmpty()){
                    // The untrimmed string is parsed, so surrounding spaces remain in the Uri.
                    image = Uri.parse(imageUrl.toString())
                }
                socialMetaTagParameters.title = defaultTitle
                socialMetaTagParameters.description = defaultDescription
                if(image != null){
                    socialMetaTagParameters.imageUrl = image
                }
            }
        }
    }
}
