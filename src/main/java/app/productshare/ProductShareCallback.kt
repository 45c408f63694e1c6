/*
 * Handles several callbacks of the product share flow on the product profile screen, with the kind
 * argument deciding how the untyped input is cast and used. Kind 0 receives the built short link,
 * hides the progress dialog, logs a share analytics event and opens a system share chooser with
 * the link as text. Kinds 2 and 3 fill the Android and Google Analytics parameter builders used by
 * DynamicLinkConfigurer, and kind 1 pads the root layout and shows or hides a count card. Any
 * other kind routes incoming pending link data and then calls handleShareLink.
 */
package app.productshare

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.product.wishlist.ProductProfilePresenter
import app.util3.AppUtils
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ShortDynamicLink

class ProductShareCallback(private val activity: ProductProfileActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val shortDynamicLink = input as ShortDynamicLink;
                val str = shortDynamicLink.shortLink.toString();
                activity.showNonCancelableProgress(false)
                val bundle = Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activity.product?.id);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, activity.product?.name);
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, activity.product?.idCategory);
                bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, activity.product?.idSeller);
                // Price falls back in order: group-deal price, product group price, single-deal
                // original price, product original price, then 0.0; a product with only an
                // original price of 12.5 logs 12.5.
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, if (activity.product?.groupDeal?.priceGroup != null) activity.product?.groupDeal?.priceGroup!! else if (activity.product?.priceGroup != null) activity.product?.priceGroup!! else if (activity.product?.singleDeal?.priceOriginal != null) activity.product?.singleDeal?.priceOriginal!! else if (activity.product?.priceOriginal != null) activity.product?.priceOriginal!! else 0.0);
                val bundle1 = Bundle();
                bundle1.putString("Share_ID_By", (activity.dataHolder as ProductProfilePresenter?)?.dataManager?.currentUserId);
                bundle1.putString("Type", "Product");
                // The item bundle is nested as a one-element Parcelable array under "items" inside
                // the outer event bundle.
                bundle1.putParcelableArray("items", arrayOf<Parcelable>(bundle));
                AppUtils.logAnalyticsEvent("share", bundle1, false, null);
                // The same event is logged twice, differing only in the boolean argument passed to
                // logAnalyticsEvent.
                AppUtils.logAnalyticsEvent("share", bundle1, true, null);
                val intent = Intent(Intent.ACTION_SEND);
                intent.type = "text/plain";
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, str);
                activity.startActivity(Intent.createChooser(intent, "Share Product Using"));
            }
            1 -> {
                val integer = input as Int;
                val density = activity.resources.displayMetrics.density;
                // Converts dp to pixels rounding to nearest: at density 2.0, 24 dp gives 48.5
                // truncated to 48 px; at density 1.5 it gives 36.5, truncated to 36 px.
                val horizontal = (24 * density + 0.5f).toInt();
                val top = (12 * density + 0.5f).toInt();
                val bottom = (14 * density + 0.5f).toInt();
                activity.binding.rootLayout.setPadding(horizontal, top, horizontal, bottom);
                // A positive count shows the card with the number as its label; zero or a negative
                // count hides the card and clears the label.
                if (integer > 0) {
                    activity.binding.cardOne.visibility = View.VISIBLE;
                    activity.binding.labelOne.text = integer.toString();
                } else {
                    activity.binding.cardOne.visibility = View.GONE;
                    activity.binding.labelOne.text = null;
                }
            }
            2 -> {
                val androidParametersBuilder = input as DynamicLink.AndroidParameters.Builder;
                // The fallback URL is only set when both an app id and a website are configured
                if ((activity.dataHolder as ProductProfilePresenter?)?.dataManager?.appIDDownload?.trim()?.isEmpty() == false && !(activity.dataHolder as ProductProfilePresenter?)?.dataManager?.appWebsite.isNullOrEmpty()) androidParametersBuilder.setFallbackUrl(Uri.parse(if ((activity.dataHolder as ProductProfilePresenter?)?.dataManager?.appWebsite?.trim().isNullOrEmpty()) "https://shoply.example/#_cta_grover_grocery_wrapper" else (activity.dataHolder as ProductProfilePresenter?)?.dataManager?.appWebsite?.trim()));
                // Minimum version code 226 is set whether or not a fallback URL was set.
                androidParametersBuilder.setMinimumVersion(226);
            }
            3 -> {
                val googleAnalyticsParametersBuilder = input as DynamicLink.GoogleAnalyticsParameters.Builder;
                googleAnalyticsParametersBuilder.setSource("Android");
                googleAnalyticsParametersBuilder.setMedium("social");
                googleAnalyticsParametersBuilder.setCampaign("share-product");
                googleAnalyticsParametersBuilder.setContent("Share_Product: " + activity.product?.id + " | User: " + (activity.dataHolder as ProductProfilePresenter?)?.dataManager?.currentUserId);
                // A null product name yields the term "Share_Product: null".
                googleAnalyticsParametersBuilder.setTerm("Share_Product: " + if (activity.product?.name == null) null else activity.product?.name);
            }
            else -> {
                val pendingDynamicLinkData = input as PendingDynamicLinkData?;
                // Only a link with a last path segment is routed; that segment and the data
                // manager go to handleDeepLink with 1 as the third argument, and the bare
                // shareProduct read has no effect on it.
                if (pendingDynamicLinkData?.link?.lastPathSegment != null) (activity.dataHolder as ProductProfilePresenter?)?.dataManager?.let {
                    it.shareProduct;
                    AppUtils.handleDeepLink(pendingDynamicLinkData.link?.lastPathSegment!!, it, 0x1)
                };
                // handleShareLink runs whether or not a link was present, including when the input
                // itself is null.
                activity.handleShareLink();
            }
        }
    }
}
