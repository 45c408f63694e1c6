package orders

import com.google.android.material.tabs.TabLayout
import com.zalrivex.social.views.main.ui.orders.OrdersFragment

/**
 * Tab listener of the orders tab: a selected list is shown and refreshed when it asks for it
 * (OrderListFragment.refreshIfNeeded).
 */
class OrdersTabListener(private val fragment: OrdersFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val position = tab?.position ?: return
        fragment.binding8?.viewPager?.currentItem = position
        fragment.refreshCurrentTab()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
