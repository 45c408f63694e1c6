package app.callbacks

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalrivex.social.R
import com.zalrivex.social.views.main.ui.cart.CartFragment

/**
 * Names the tabs a TabLayoutMediator creates. Kind 3: the cart tab's two pages, titled as
 * CartFragment's count observers title them. Kind 5: the orders tab's five lists, titled as the
 * orders guide names them.
 */
class SwitchingCallback(
    private val kind: Int,
    private val fragment: Fragment,
    private val tabLayout: TabLayout
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            3 -> {
                val dataManager = (fragment as CartFragment).viewModel?.dataManager
                tab.text = if (position == 1) {
                    CartFragment.appendCount("Single Orders", dataManager?.cartCountSingle?.value)
                } else {
                    CartFragment.appendCount("Group Orders", dataManager?.cartCountGroup?.value)
                }
            }
            5 -> {
                // The orders guide targets each tab's custom view: a text view that the tab fills
                // with its title, coloured as the tab's own text.
                tab.customView = TextView(tabLayout.context).apply {
                    id = android.R.id.text1
                    gravity = Gravity.CENTER
                    setTextColor(tabLayout.tabTextColors)
                }
                tab.text = fragment.getString(ORDER_TAB_TITLES[position])
            }
        }
    }

    companion object {
        private val ORDER_TAB_TITLES = intArrayOf(
            R.string.oldesk7, R.string.oldesk5, R.string.oldesk6, R.string.guide_orders_delivered_title, R.string.guide_orders_refunds_title
        )
    }
}
