/*
 * Configures Firebase Dynamic Links builders through callback objects to describe a group share
 * link. In mode 0 it fills in the deep link to the group with the sharer's user id, the domain
 * prefix, and the Android, iOS, analytics and meta-tag parameters, each through its own callback.
 * For the meta tags it creates a second instance of itself in mode 1 with the same fields.
 * TelegramShareLinkBuilder uses mode 2 for the same step.
 */
package app.share.links

import com.google.firebase.dynamiclinks.link
import com.google.firebase.dynamiclinks.domainUriPrefix
import android.net.Uri
import app.productshare.IosParamsConfigurer
import app.share.group.ShareGroupPresenter
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.views.share.ShareActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.androidParameters
import com.google.firebase.dynamiclinks.googleAnalyticsParameters
import com.google.firebase.dynamiclinks.iosParameters
import com.google.firebase.dynamiclinks.socialMetaTagParameters

// Builds group share links: mode 0 configures the whole link, other modes only its social meta tags.
class GroupShareLinkBuilder(
    private val activity: ShareActivity,
    private val groupId: String?,
    private val lowerBound: Double?,
    private val upperBound: Double?,
    private val owner: ShareActivity,
    private val imagePath: String?,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(target: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 requires the top-level DynamicLink.Builder; any other argument throws
                // ClassCastException.
                val b = target as DynamicLink.Builder
                // The group id here comes from the activity's intent extra, not from the groupId
                // field, so the two can differ.
                b.link = Uri.parse("https://app.example/group/${activity.intent.getStringExtra("INTENT_GROUP_ID")}?sharer=${(activity.dataHolder as ShareGroupPresenter?)?.dataManager?.currentUserId}")
                b.domainUriPrefix = "https://links.example"
                val appIdDownload = (activity.dataHolder as ShareGroupPresenter?)?.dataManager?.appIDDownload?.trim()
                // Uses the trimmed download app id as the Android package when it is non-empty, so
                // "  com.foo " becomes "com.foo"; null or whitespace-only input falls back to the
                // fixed package name.
                val packageName = if (!appIdDownload.isNullOrEmpty()) (activity.dataHolder as ShareGroupPresenter?)?.dataManager?.appIDDownload?.trim()!! else "com.example.app"
                b.androidParameters(packageName, ShareLinkConfigurer(activity, 2))
                b.iosParameters("com.example.app", IosParamsConfigurer(6))
                b.googleAnalyticsParameters(GoogleAnalyticsConfigurer(activity, groupId, 0))
                b.socialMetaTagParameters(
                    GroupShareLinkBuilder(
                        activity,
                        groupId,
                        lowerBound,
                        upperBound,
                        owner,
                        imagePath,
                        1
                    )
                )
            }

            1 -> {
                val p = target as DynamicLink.SocialMetaTagParameters.Builder
                p.setTitle(activity.getString(R.string.topic_share_group_subject))
                p.setDescription(AppUtils.buildPriceSummary(groupId, lowerBound, upperBound, owner))
                // imagePath is inserted as is, so a null path produces the literal segment "null".
                p.setImageUrl(Uri.parse("https://media.example/${imagePath}"))
            }

            else -> {
                // Mode 2 sets the same title, description and image as mode 1.
                val p = target as DynamicLink.SocialMetaTagParameters.Builder
                p.setTitle(activity.getString(R.string.topic_share_group_subject))
                p.setDescription(AppUtils.buildPriceSummary(groupId, lowerBound, upperBound, owner))
                p.setImageUrl(Uri.parse("https://media.example/${imagePath}"))
            }
        }
    }
}
