package app.contact

import com.zalrivex.social.views.main.MainActivity

/**
 * Posted by MainActivity.navigateToCartTabDelayed: runs the cart-tab jump once the tab had time
 * to show.
 */
class CartNavigationRunnable(
    val activity: MainActivity,
    val method: Int,
    val pos: Int,
    val idGroup: String?,
    val idGroupDeal: String?,
) : Runnable {
    override fun run() {
        activity.navigateToCartTab(idGroup, method, idGroupDeal, pos)
    }
}
