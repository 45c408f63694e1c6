/*
 * Performs one MainActivity action chosen by the number given at construction. The actions are a
 * login fetch, a capped sync retry, a sync error snackbar, a bottom tab switch and a fade
 * transition; any other number scrolls the orders list.
 */
package app.contact

import app.adapter.ActivityTransitions
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.torlelia.UserLoginFetcher
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.orders.OrdersFragment
import kotlinx.coroutines.launch
import com.zalrivex.social.R

/**
 * Runnable for MainActivity actions.
 * action selects the operation to perform.
 */
class MainActionRunnable(
    val activity: MainActivity,
    val action: Int,
) : Runnable {
    override fun run() {

        when (action) {
            1 -> {
                val actDataVar = activity.viewModel
                if (actDataVar != null) {
                    // The fetch runs in the view model's scope, so it is cancelled when that view
                    // model is cleared; a null viewModel skips it.
                    actDataVar.viewModelScope.launch { UserLoginFetcher(actDataVar).fetch(this) }
                }
            }
            2 -> {
                // The counter grows on every run, so once it reaches 10 further runs no longer
                // start the sync.
                activity.tabSwitchCount++
                if (activity.tabSwitchCount < 10) activity.startSyncFlow(false)
            }
            0 -> {
                activity.showSnackbar(activity.getString(R.string.error_sync_failed), true)
            }
            4 -> {
                activity.selectBottomNavTab(5)
            }
            3 -> {
                // API 34 and later use ActivityTransitions; older versions fall back to
                // overridePendingTransition with the platform fades.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ActivityTransitions.applyFadeTransition(activity)
                } else {
                    try {
                        activity.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                try {
                    val actData = activity.dataHolder
                    // The guide flag is set before the fragment lookup, so it stays set even if
                    // the cast below throws for a missing tab and the scroll is skipped.
                    actData?.dataManager?.setShowGuideRateProduct(true)
                    val fragment = activity.fragmentsByTab.get(R.id.nav_orders) as OrdersFragment
                    fragment.scrollToOrderPosition(3)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
} // end class MainActionRunnable
