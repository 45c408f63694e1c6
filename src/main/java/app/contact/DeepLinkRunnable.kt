/*
 * Runs one deferred navigation step on MainActivity, chosen by the integer action. Values up to 5
 * select a bottom-navigation tab, 6 opens top-up, 7 opens a seller page, 8 opens a referral
 * screen, and 9 hands a product from the activity's launching intent to the home screen. vendorId
 * matters only for action 7 and useAlternate only for action 9. Any other value, or a case whose
 * checks fail, does nothing, and each run starts at most one screen or fragment call.
 */
package app.contact

import android.content.Intent
import android.os.Build
import androidx.navigation.fragment.NavHostFragment
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.refer.ReferActivity
import com.zalrivex.social.views.referShare.ReferShareActivity
import com.zalrivex.social.views.seller.SellerActivity
import com.zalrivex.social.views.topup.TopUpActivity
import compat.IntentExtras
import app.torlelia.FilterState
import app.text.StringUtils as StringUtil
class DeepLinkRunnable(val activity: MainActivity, val action: Int, val useAlternate: Boolean, val vendorId: String?) :
    Runnable {

    override fun run() {
        val action = action
        val activity = activity
        // Negative values also take this branch, because only the upper bound is checked, and
        // selectBottomNavTab receives the raw value.
        if (action <= 5) {
            activity.selectBottomNavTab(action)
        } else if (action == 6) {
            activity.startActivity(Intent(activity, TopUpActivity::class.java))
        } else {
            var product: Product? = null
            if (action == 7) {
                val vendorId = vendorId
                val string: String? = if (vendorId != null) {
                    StringUtil.trim(vendorId).toString()
                } else {
                    null
                }
                // The vendor id counts only if it is non-blank after trimming, but the intent
                // carries the value as given: " 42 " opens SellerActivity with " 42 ". A null or
                // all-space id makes action 7 do nothing, since neither later branch matches 7.
                if (string != null && string.length != 0) {
                    val intent = Intent(activity, SellerActivity::class.java)
                    intent.putExtra("INTENT_VENDOR_ID", vendorId)
                    activity.startActivity(intent)
                    return
                }
            }
            // ReferActivity opens with the open flag when the presenter's data manager reports
            // both tutorial and reward referral. ReferShareActivity opens when only reward
            // referral holds, and nothing opens otherwise. The return after the first start keeps
            // the second check from also opening the share screen.
            if (action == 8) {
                val state: FilterState? = activity.presenter as FilterState?
                if (state != null) {
                    val preferences: PreferencesHelper? = state.dataManager as PreferencesHelper?
                    if (preferences != null && preferences.isTutorial() && (activity.presenter as FilterState?) != null) {
                        val helper: PreferencesHelper? = (activity.presenter as FilterState?)!!.dataManager as PreferencesHelper?
                        if (helper != null && helper.isRewardReferral()) {
                            val intent = Intent(activity, ReferActivity::class.java)
                            intent.putExtra("INTENT_REFER_IS_OPEN", true)
                            activity.startActivity(intent)
                            return
                        }
                    }
                }
                if ((activity.presenter as FilterState?) != null) {
                    val preferences: PreferencesHelper? = (activity.presenter as FilterState?)!!.dataManager as PreferencesHelper?
                    if (preferences != null && preferences.isRewardReferral()) {
                        activity.startActivity(Intent(activity, ReferShareActivity::class.java))
                    }
                }
            } else if (action == 9) {
                // On API 33 and later the product is read through IntentExtras, and below that
                // through the serializable extra "INTENT_PRODUCT". A failed read is printed and
                // leaves product null.
                if (Build.VERSION.SDK_INT >= 33) {
                    val intent2 = activity.intent
                    if (intent2 != null) {
                        if ((IntentExtras.getProduct(intent2) as Product?) != null) {
                            try {
                                val intent3 = activity.intent
                                if (intent3 != null) {
                                    product = IntentExtras.getProduct(intent3) as Product?
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    }
                } else {
                    val intent2 = activity.intent
                    if (intent2 != null) {
                        if (intent2.getSerializableExtra("INTENT_PRODUCT") != null) {
                            try {
                                product = activity.intent.getSerializableExtra("INTENT_PRODUCT") as Product
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    }
                }
                // Removing the extra means a later run against the same intent finds no product
                // and does nothing.
                activity.intent.removeExtra("INTENT_PRODUCT")
                if (product != null) {
                    try {
                        // The home screen is found as the current child of the NavHostFragment. If
                        // another destination is showing, the product is dropped without a retry,
                        // because the extra is already gone.
                        val primaryNavigationFragment = activity.supportFragmentManager.primaryNavigationFragment
                        val childPrimaryFragment = (primaryNavigationFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment
                        val homeFragment: HomeFragment = if (childPrimaryFragment is HomeFragment) {
                            childPrimaryFragment
                        } else {
                            return
                        }
                        // useAlternate sends the product to handleSingleProduct; otherwise the
                        // group-options dialog is shown for it.
                        if (useAlternate) {
                            homeFragment.handleSingleProduct(product)
                        } else {
                            homeFragment.showGroupOptionsDialog(product)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
