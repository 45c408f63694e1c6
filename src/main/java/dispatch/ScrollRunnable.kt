package dispatch

import com.zalrivex.social.views.main.ui.orders.OrdersFragment

/**
 * Posted by OrdersFragment.scrollToOrderPosition: kind 3 moves the orders pager to the list at
 * position.
 */
class ScrollRunnable(
    private val position: Int,
    private val kind: Int,
    private val fragment: OrdersFragment
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> fragment.binding8?.viewPager?.setCurrentItem(position, true)
        }
    }
}
