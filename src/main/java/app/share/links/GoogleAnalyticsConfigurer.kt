/*
 * Fills in the Google Analytics parameters of a dynamic link, tagging the campaign with the group
 * and the sharing user. GroupShareLinkBuilder passes mode 0, and any other mode, such as 1 from
 * TelegramShareLinkBuilder, selects the Telegram campaign and labels.
 */
package app.share.links

import app.share.group.ShareGroupPresenter
import com.zalrivex.social.views.share.ShareActivity
import com.google.firebase.dynamiclinks.DynamicLink

class GoogleAnalyticsConfigurer(
    private val activity: ShareActivity,
    private val groupId: String?,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(target: Any?) {
        // The argument must be an analytics parameters builder; any other type throws
        // ClassCastException.
        val ga = target as DynamicLink.GoogleAnalyticsParameters.Builder
        when (mode) {
            0 -> {
                ga.setSource("Android")
                ga.setMedium("social")
                ga.setCampaign("share-group")
                // A null data holder or data manager makes the user part read "null", while a
                // holder of another type throws on the cast.
                ga.setContent("Share_Group: ${activity.intent.getStringExtra("INTENT_GROUP_ID")} | User: ${(activity.dataHolder as ShareGroupPresenter?)?.dataManager?.currentUserId}")
                ga.setTerm("Share_Group: $groupId")
            }

            else -> {
                ga.setSource("Android")
                ga.setMedium("social")
                ga.setCampaign("share-group-telegram")
                ga.setContent("Share_Group_Telegram: ${activity.intent.getStringExtra("INTENT_GROUP_ID")} | User: ${(activity.dataHolder as ShareGroupPresenter?)?.dataManager?.currentUserId}")
                ga.setTerm("Share_Group_Telegram: $groupId")
            }
        }
    }
}
