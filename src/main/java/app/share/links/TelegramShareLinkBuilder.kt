/*
 * Configures a Telegram share link on a DynamicLink.Builder; any other argument type throws on the
 * cast. The deep link is the base URL followed by the trimmed group id from the intent, and the
 * caller supplies the domain prefix. Analytics use GoogleAnalyticsConfigurer mode 1 and meta tags
 * use GroupShareLinkBuilder mode 2. As a result, the title, description and image match regular
 * group links while the campaign labels differ.
 */
package app.share.links

import com.google.firebase.dynamiclinks.link
import com.google.firebase.dynamiclinks.domainUriPrefix
import android.net.Uri
import app.productshare.IosParamsConfigurer
import com.zalrivex.social.views.share.ShareActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.androidParameters
import com.google.firebase.dynamiclinks.googleAnalyticsParameters
import com.google.firebase.dynamiclinks.iosParameters
import com.google.firebase.dynamiclinks.socialMetaTagParameters

class TelegramShareLinkBuilder(
    private val baseUrl: String,
    private val activity: ShareActivity,
    private val domainPrefix: String,
    private val groupId: String?,
    private val lowerBound: Double?,
    private val upperBound: Double?,
    private val owner: ShareActivity,
    private val imagePath: String?
) : Function1<Any?, Unit> {

    override fun invoke(target: Any?) {
        val b = target as DynamicLink.Builder
        // A missing intent extra makes the path end in the literal text "null".
        b.link = Uri.parse("$baseUrl${activity.intent.getStringExtra("INTENT_GROUP_ID")?.trim()}")
        b.domainUriPrefix = domainPrefix
        b.androidParameters("org.telegram.messenger", IosParamsConfigurer(4))
        b.iosParameters("org.telegram.messenger", IosParamsConfigurer(5))
        b.googleAnalyticsParameters(
            GoogleAnalyticsConfigurer(
                activity,
                groupId,
                1
            )
        )
        b.socialMetaTagParameters(
            GroupShareLinkBuilder(
                activity,
                groupId,
                lowerBound,
                upperBound,
                owner,
                imagePath,
                2
            )
        )
    }
}
