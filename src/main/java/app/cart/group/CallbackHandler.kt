/*
 * Dispatches one-argument callbacks for several screens through a single function object: the
 * index fixed at construction picks the branch, and the owner is cast to the screen type that
 * branch expects. Reload branches for carts, orders and the social map run or schedule a refresh
 * and then clear the reload flag in the data manager. Other branches update badges, loading
 * indicators and pager items, route incoming dynamic links into DeepLinks.handleDeepLink before
 * the activity processes its intent, and configure the Android parameters of outgoing dynamic
 * links. A mismatched owner or argument type makes the cast throw.
 */
package app.cart.group

import app.util3.AppUtils
import app.deeplink.DeepLinks
import app.text.StringUtils
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.zalrivex.social.data.AppDataManager
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaPlayingActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.topup.TopUpActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import app.cart.CartCheckoutFragment
import app.cart.group.GroupCartPresenter as CartGroupViewModel
import app.cart.CartCheckoutTask
import app.cart.CartCheckoutTask as CartGroupTask
import app.cart.CartPresenter
import app.order.claim.OrderListFragment
import app.order.claim.RefundPresenter
import app.social.groupmap.GroupMapPresenter
import app.social.groupmap.SocialRefreshTask
import app.calroto.TorleLiaPresenter
import app.game.TorleLiaPresenter as TorleLiaPlayPresenter
import app.group.GroupViewModel

/**
 * Implements (Any?) -> Any so it can be passed wherever a one-argument lambda is expected; index
 * values other than 0–3 and 5–11, including 4, fall into the final branch, which requires a
 * GroupActivity owner.
 */
class CallbackHandler(
    val owner: Any,
    val index: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        // Used only by branches 9 and 10, when the trimmed website is blank.
        val defaultFallbackUrl = "https://app.example/#_cta_grover_grocery_wrapper"
        when (index) {

            0 -> {
                val loaded = p1 as Boolean
                if (loaded) {
                    val fragment = owner as CartGroupFragment
                    try {
                        // The refresh runs 800 ms later on the main thread; if posting throws, the
                        // error is only printed and the reload flag below is still cleared.
                        Handler(Looper.getMainLooper()).postDelayed(CartGroupTask(fragment, 0), 800)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    (fragment.viewModel as CartGroupViewModel?)?.dataManager?.cartReload?.setValue(false)
                }
            }

            1 -> {
                val loaded = p1 as Boolean
                if (loaded) {
                    val fragment = owner as CartCheckoutFragment
                    try {
                        // Same pattern as branch 0 for the checkout screen, with task id 1.
                        Handler(Looper.getMainLooper()).postDelayed(CartCheckoutTask(fragment, 1), 800)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    (fragment.viewModel as CartPresenter?)?.dataManager?.cartReload?.setValue(false)
                }
            }

            2 -> {
                val count = (p1 as Int)
                // Only a positive count triggers a reload, so zero or negative values, including
                // the reset to 0 written below, are ignored.
                if (count > 0) {
                    val fragment = owner as OrderListFragment
                    fragment.loadOrders(true)
                    (fragment.viewModel as RefundPresenter?)?.dataManager?.orderReloadGroup?.setValue(0)
                }
            }

            3 -> {
                val loaded = p1 as Boolean
                if (loaded) {
                    val fragment = owner as SocialFragment
                    try {
                        // Uses a shorter 500 ms delay than the cart branches before refreshing the
                        // social screen.
                        Handler(Looper.getMainLooper()).postDelayed(SocialRefreshTask(fragment, 1), 500)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    (fragment.viewModel as GroupMapPresenter?)?.dataManager?.socialReloadGroup?.setValue(false)
                }
            }

            5 -> {
                val count = (p1 as Int)
                val nav = ProductsActivity.FLAG_NONE
                val activity = owner as ProductsActivity
                // Visibility 0 and 8 are View.VISIBLE and View.GONE: a count of 3 shows the badge
                // with text "3", while 0 hides it and clears the text.
                if (count > 0) {
                    val cb = activity.binding
                    cb.cardView.visibility = 0
                    cb.titleOne.text = count.toString()
                } else {
                    val cb = activity.binding
                    cb.cardView.visibility = 8
                    cb.titleOne.text = null
                }
            }

            6 -> {
                val linkB = owner as String
                val temp = p1 as Void?
                return AppDataManager.onMesratCountIncremented(linkB, temp)
            }

            7 -> {
                val locations = p1 as List<*>
                val nav = AddressMapActivity.DEFAULT_FLAG
                // The loading animation stays visible only while the list is empty; any received
                // location hides it.
                val visibility = if (locations.isEmpty()) 0 else 8
                val activity = owner as AddressMapActivity
                val cb = activity.binding
                cb.loadingAnimation.visibility = visibility
                // The list must be an ArrayList, otherwise this cast throws before the adapter is
                // touched.
                locations as ArrayList<*>
                val pagerAdapter = activity.adapter
                val items = pagerAdapter.items
                // The adapter's items are replaced wholesale, then a full data-set change is
                // signalled.
                items.clear()
                items.addAll(locations)
                pagerAdapter.notifyDataSetChanged()
            }

            8 -> {
                val outcome = p1 as PendingDynamicLinkData?
                val nav = TorleLiaActivity.NO_VALUE
                val data = outcome?.link
                val gameActivity = owner as TorleLiaActivity
                if (data != null) {
                    val prchanged = (gameActivity.dataHolder as TorleLiaPresenter?)?.dataManager
                    if (prchanged != null) {
                        val linkStr = data.toString()
                        val p = gameActivity.dataHolder as TorleLiaPresenter?
                        val gameManager = p?.dataManager
                        // Flag 3 is passed only when the user is logged in and neither
                        // isFistDynamic nor isFirstAppOpen is set; for example false, false, true
                        // gives 3, and every other combination gives 4.
                        val flag = when {
                            p != null && gameManager != null && gameManager.isFistDynamic -> 4
                            gameManager != null && gameManager.isFirstAppOpen -> 4
                            gameManager != null && gameManager.isLoggedIn -> 3
                            else -> 4
                        }
                        DeepLinks.handleDeepLink(linkStr, prchanged, flag)
                    }
                }
                // Runs whether or not a link was received or handled.
                gameActivity.processIncomingGame()
            }

            9 -> {
                val builder = p1 as DynamicLink.AndroidParameters.Builder
                val nav = TorleLiaPlayingActivity.DEFAULT_VALUE
                val playingActivity = owner as TorleLiaPlayingActivity
                val downloadId = (playingActivity.dataHolder as TorleLiaPlayPresenter?)?.dataManager?.appIDDownload
                    ?.let { StringUtils.trim(it).toString() }
                // The download id is trimmed before the emptiness check, so a whitespace-only id
                // counts as absent and no fallback URL is set.
                val hasDownload = downloadId != null && !downloadId.isEmpty()

                if (hasDownload) {
                    val website = (playingActivity.dataHolder as TorleLiaPlayPresenter?)?.dataManager?.appWebsite
                    // This check uses the untrimmed website, so a value of only spaces passes here
                    // and is caught by the trimmed check below, which keeps the default URL.
                    if (website != null && !website.isEmpty()) {
                        val websiteClean = (playingActivity.dataHolder as TorleLiaPlayPresenter?)?.dataManager?.appWebsite
                            ?.let { StringUtils.trim(it).toString() }
                        // Falls back to the default link when the configured website is blank
                        var fallbackUrl: String? = defaultFallbackUrl
                        if (websiteClean != null && !websiteClean.isEmpty()) {
                            fallbackUrl = (playingActivity.dataHolder as TorleLiaPlayPresenter?)?.dataManager?.appWebsite
                                ?.let { StringUtils.trim(it).toString() }
                        }
                        builder.setFallbackUrl(Uri.parse(fallbackUrl))
                    }
                }
                // The minimum version is applied in every case, even when no fallback URL was set.
                builder.setMinimumVersion(226)
            }

            10 -> {
                // Same logic as branch 9, for the start screen.
                val builder = p1 as DynamicLink.AndroidParameters.Builder
                val nav = TorleLiaStartActivity.DEFAULT_STATE
                val startActivity = owner as TorleLiaStartActivity
                val downloadId = (startActivity.dataHolder as TorleLiaPlayPresenter?)?.dataManager?.appIDDownload
                    ?.let { StringUtils.trim(it).toString() }
                val hasDownload = downloadId != null && !downloadId.isEmpty()

                if (hasDownload) {
                    val website = (startActivity.dataHolder as TorleLiaPlayPresenter?)?.dataManager?.appWebsite
                    if (website != null && !website.isEmpty()) {
                        val websiteClean = (startActivity.dataHolder as TorleLiaPlayPresenter?)?.dataManager?.appWebsite
                            ?.let { StringUtils.trim(it).toString() }
                        // Falls back to the default link when the configured website is blank
                        var fallbackUrl: String? = defaultFallbackUrl
                        if (websiteClean != null && !websiteClean.isEmpty()) {
                            fallbackUrl = (startActivity.dataHolder as TorleLiaPlayPresenter?)?.dataManager?.appWebsite
                                ?.let { StringUtils.trim(it).toString() }
                        }
                        builder.setFallbackUrl(Uri.parse(fallbackUrl))
                    }
                }
                builder.setMinimumVersion(226)
            }

            11 -> {
                val rawAmount = p1 as String
                val activity = owner as TopUpActivity
                // The raw amount string is formatted by AppUtils.formatDecimal before display.
                val formattedAmount = AppUtils.formatDecimal(rawAmount)
                (activity.binding).textView2.text = formattedAmount
            }

            else -> {
                val outcome = p1 as PendingDynamicLinkData?
                val nav = GroupActivity.DEFAULT_INDEX
                val data = outcome?.link
                val groupActivity = owner as GroupActivity
                if (data != null) {
                    // Only the last path segment, not the whole URL as in branch 8, is handed to
                    // the deep-link handler, with flag 2.
                    val segment = data.lastPathSegment
                    if (segment != null) {
                        val dataManager = (groupActivity.dataHolder as GroupViewModel?)?.dataManager
                        if (dataManager != null) {
                            dataManager.shareGroup
                            DeepLinks.handleDeepLink(segment, dataManager, 2)
                        }
                    }
                }
                // Called even when the link or its last segment is missing.
                groupActivity.handleIncomingIntent()
            }
        }
        // Every branch except 6 returns Unit; 6 returns what AppDataManager's callback returns.
        return Unit
    }
}
