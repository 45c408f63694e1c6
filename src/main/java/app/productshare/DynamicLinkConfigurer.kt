/*
 * Fills Firebase Dynamic Links builders for sharing the current product, with the kind argument
 * choosing which builder the untyped input is. Kind 0 fills the social meta tags: a title from a
 * string resource, a price summary as the description, and the product image URL. Any other kind
 * fills the main link builder and wires in the nested Android, iOS, analytics and meta-tag
 * configurers, passing a new kind-0 instance of this class for the meta tags. Every value is read
 * from the activity's product and the presenter's data manager at the moment of invocation.
 */
package app.productshare

import android.net.Uri
import app.product.wishlist.ProductProfilePresenter
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.androidParameters
import com.google.firebase.dynamiclinks.googleAnalyticsParameters
import com.google.firebase.dynamiclinks.iosParameters
import com.google.firebase.dynamiclinks.socialMetaTagParameters

class DynamicLinkConfigurer(private val activity: ProductProfileActivity, private val otherActivity: ProductProfileActivity?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val socialMetaTagParametersBuilder = input as DynamicLink.SocialMetaTagParameters.Builder;
                val priceSummary = AppUtils.buildPriceSummary(activity.product?.name, activity.product?.groupDeal?.priceGroup, activity.product?.singleDeal?.priceOriginal, otherActivity);
                // When the product image is null, the text "null" is appended to the base path,
                // since string concatenation renders a null that way.
                val uri = Uri.parse("https://media.shoply.example/" + if (activity.product?.img != null) activity.product?.img else null);
                socialMetaTagParametersBuilder.setTitle(activity.getString(R.string.share_title));
                socialMetaTagParametersBuilder.setDescription(priceSummary);
                socialMetaTagParametersBuilder.setImageUrl(uri);
            }
            else -> {
                val builder = input as DynamicLink.Builder;
                // The sharer query value is the current user id from the presenter's data manager;
                // a missing presenter or id yields the text "null".
                builder.setLink(Uri.parse("https://shoply.example/product/" + activity.product?.id + "?sharer=" + (activity.dataHolder as ProductProfilePresenter?)?.dataManager?.currentUserId));
                builder.setDomainUriPrefix("https://product.shoply.example");
                // Uses the trimmed download app id as the Android package when it has content,
                // otherwise the fixed package name; ProductShareCallback kind 2 then sets the
                // fallback URL and minimum version.
                builder.androidParameters(if ((activity.dataHolder as ProductProfilePresenter?)?.dataManager?.appIDDownload?.trim().isNullOrEmpty()) "com.zalrivex.social" else (activity.dataHolder as ProductProfilePresenter?)?.dataManager?.appIDDownload!!.trim(), ProductShareCallback(activity, 2));
                builder.iosParameters("com.zalrivex.social", IosParamsConfigurer(0));
                builder.googleAnalyticsParameters(ProductShareCallback(activity, 3));
                builder.socialMetaTagParameters(DynamicLinkConfigurer(activity, otherActivity, 0))
            }
        }
    }
}
