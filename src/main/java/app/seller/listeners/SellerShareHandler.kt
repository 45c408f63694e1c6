/*
 * Acts as one callback for the seller screen's vendor-link work, with its role fixed by branch at
 * construction. Branch 0 takes resolved incoming link data, hands the link's last path segment and
 * the presenter's data manager to the deep-link handler, then always lets the activity continue.
 * Branch 3 fills a DynamicLink.Builder with the vendor URL and the Android, iOS, analytics and
 * social preview settings. Branch 4 takes the built short link, logs share analytics and opens a
 * share chooser. Each branch casts the value to the type it expects, so an instance must only
 * receive the value that matches its branch.
 */
package app.seller.listeners

import com.google.firebase.dynamiclinks.link
import com.google.firebase.dynamiclinks.domainUriPrefix
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.deals.SellerPresenter
import app.productshare.IosParamsConfigurer
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.views.seller.SellerActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.androidParameters
import com.google.firebase.dynamiclinks.googleAnalyticsParameters
import com.google.firebase.dynamiclinks.iosParameters
import com.google.firebase.dynamiclinks.socialMetaTagParameters

internal class SellerShareHandler(activity: SellerActivity, private val branch: Int) :
    (Any?) -> Unit {
    private val activity = activity
    override operator fun invoke(value: Any?) {
        // 0: an incoming vendor link was resolved, 3: the share link is being built, 4: the short link is ready
        when (branch) {
            0 -> {
                // A null payload, meaning no pending link, skips deep-link handling but still
                // reaches handleSharedVendor below.
                val pendingDynamicLinkData = value as PendingDynamicLinkData?
                val uri = pendingDynamicLinkData?.link
                uri?.let { it ->
                    it.lastPathSegment?.let {
                        val mLocalData =
                            (activity.dataHolder as SellerPresenter?)?.dataManager
                        mLocalData?.let { dataManager ->
                            dataManager.shareVendor
                            // Only the last path segment is passed, so a link ending in /vendor/42
                            // hands over "42".
                            AppUtils.handleDeepLink(it, dataManager, 5)
                        }
                    }
                }
                activity.handleSharedVendor()
            }

            3 -> {
                // The builder is changed in place, and this branch returns nothing.
                val shareLinkBuilder = value as DynamicLink.Builder

                // A null seller id or user id becomes the text "null" in the URL. For example, id
                // 42 and user u7 give .../vendor/42?sharer=u7.
                shareLinkBuilder.link =
                    Uri.parse("https://marketly.example/vendor/${activity.seller?.id}?sharer=${(activity.dataHolder as SellerPresenter?)?.dataManager?.currentUserId}")

                shareLinkBuilder.domainUriPrefix = "https://vendor.marketly.example"

                // The package name is the trimmed appIDDownload when it is non-blank, so " com.x "
                // becomes "com.x". A null or all-space value falls back to the default package.
                shareLinkBuilder.androidParameters(
                    if ((activity.dataHolder as SellerPresenter?)?.dataManager?.appIDDownload?.trim().isNullOrEmpty().not()) {
                        (activity.dataHolder as SellerPresenter?)?.dataManager?.appIDDownload?.trim()!!
                    } else {
                        "com.example.marketly"
                    }
                ) {
                    // The fallback page is only set when a download app id is configured
                    if ((activity.dataHolder as SellerPresenter?)?.dataManager?.appIDDownload?.trim().isNullOrEmpty().not()) {
                        // The outer test uses the untrimmed website, so "  " passes it but then
                        // fails the trimmed test and gets the default fallback URL.
                        if ((activity.dataHolder as SellerPresenter?)?.dataManager?.appWebsite.isNullOrEmpty()
                                .not()
                        ) {
                            setFallbackUrl(
                                Uri.parse(
                                    if ((activity.dataHolder as SellerPresenter?)?.dataManager?.appWebsite?.trim()
                                            .isNullOrEmpty()
                                            .not()
                                    ) {
                                        (activity.dataHolder as SellerPresenter?)?.dataManager?.appWebsite?.trim()
                                    } else {
                                        "https://marketly.example/#_cta_grover_grocery_wrapper"
                                    }
                                )
                            )
                        }
                    }
                    setMinimumVersion(226)
                }

                shareLinkBuilder.iosParameters(
                    "com.example.marketly", IosParamsConfigurer(3)
                )

                shareLinkBuilder.googleAnalyticsParameters {
                    setSource("Android")
                    setMedium("social")
                    setCampaign("share-vendor")
                    setContent(
                        "Share_Vendor: ${activity.seller?.id} | User: ${(activity.dataHolder as SellerPresenter?)?.dataManager?.currentUserId}"
                    )
                    setTerm("Share_Vendor: ${activity.seller?.name}")
                }

                shareLinkBuilder.socialMetaTagParameters {
                    // A blank or all-space description is replaced by the generated sentence. A
                    // non-blank description is used untrimmed.
                    val descriptionSocial =
                        if (activity.seller?.description?.trim().isNullOrEmpty().not()) {
                            activity.seller?.description!!
                        } else {
                            "My friend! I found a great vendor ${activity.seller?.name} on Marketly!"
                        }

                    setTitle(activity.getString(R.string.app_name))

                    setDescription(descriptionSocial)

                    // A null logo produces .../null as the image path.
                    setImageUrl(
                        Uri.parse("https://media.marketly.example/${activity.seller?.logo}")
                    )
                }
            }

            4 -> {
                val shortDynamicLinkData = value as ShortDynamicLink
                activity.showNonCancelableProgress(false)
                val shortLink = shortDynamicLinkData.shortLink.toString()
                // Type_Second is added only when the seller id is non-null, while Share_ID_By may
                // be stored as null.
                val bundle = Bundle().apply {
                    putString("Share_ID_By", (activity.dataHolder as SellerPresenter?)?.dataManager?.currentUserId)
                    putString("Type", "Vendor")
                    activity.seller?.id?.let { putString("Type_Second", it) }
                }
                // The same event is logged twice, once with each value of the third argument.
                AppUtils.logAnalyticsEvent("share", bundle, false, null)
                AppUtils.logAnalyticsEvent("share", bundle, true, null)
                // The short link is sent as plain text through the system chooser, so the user can
                // pick any app that accepts ACTION_SEND.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, shortLink)
                activity.startActivity(Intent.createChooser(intent, "Share Vendor Using"))
            }
        }
    }
}
