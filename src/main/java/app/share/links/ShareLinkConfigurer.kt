/*
 * Acts as a one-argument callback whose expected argument type depends on the mode; any other type
 * fails the cast. GroupShareLinkBuilder passes mode 2 for the Android parameters. The success
 * modes clear the same in-progress flags and hide the same progress dialog as
 * ShareLinkFailureListener's modes, so each generation ends with its flag cleared whether it
 * succeeds or fails.
 */
package app.share.links

import android.net.Uri
import app.share.group.ShareGroupPresenter
import com.zalrivex.social.views.share.ShareActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ShortDynamicLink

// Modes 0 and 1 receive the generated short links; other modes configure the Android parameters.
class ShareLinkConfigurer(
    private val activity: ShareActivity,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(target: Any?) {
        when (mode) {
            0 -> {
                val shortLink = target as ShortDynamicLink
                activity.isGeneratingLink = false
                activity.shareText = shortLink.shortLink.toString()
                activity.showNonCancelableProgress(false)
            }

            1 -> {
                val shortLink = target as ShortDynamicLink
                activity.isGeneratingTelegramLink = false
                activity.telegramShareText = shortLink.shortLink.toString()
                activity.showNonCancelableProgress(false)
            }

            else -> {
                val android = target as DynamicLink.AndroidParameters.Builder
                val appId = (activity.dataHolder as ShareGroupPresenter?)?.dataManager?.appIDDownload?.trim()?.takeIf { it.isNotEmpty() }
                // The fallback URL is set only when both the download app id and the website are
                // non-empty. The website check is untrimmed, so "  " passes here but trims to
                // empty below, and the fixed URL is used instead.
                if (!appId.isNullOrEmpty() && !(activity.dataHolder as ShareGroupPresenter?)?.dataManager?.appWebsite.isNullOrEmpty()) {
                    android.setFallbackUrl(
                        Uri.parse(if ((activity.dataHolder as ShareGroupPresenter?)?.dataManager?.appWebsite?.trim()?.isNotEmpty() == true) (activity.dataHolder as ShareGroupPresenter?)?.dataManager?.appWebsite?.trim() else "https://app.example/#_cta_grover_grocery_wrapper")
                    )
                }
                // The minimum version is applied in every case, even when no fallback URL was set.
                android.setMinimumVersion(226)
            }
        }
    }
}
