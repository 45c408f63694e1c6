package app.dispatch

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cart.CartCheckoutFragment
import app.cart.group.CartGroupFragment
import app.order.claim.OrderListFragment

/**
 * Pull-to-refresh listener routed by kind. Kind 24: the group cart reloads its carts. Kind 25:
 * the personal cart reloads its lines, bill and payment. Kind 28: an order list reloads its first
 * page. (Kind 6 is the wallet-history screen's, J37.)
 */
class CallbackRouter(private val target: Any, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            24 -> (target as CartGroupFragment).refresh()
            25 -> (target as CartCheckoutFragment).refreshCart()
            28 -> (target as OrderListFragment).reloadOrders()
        }
    }
}
