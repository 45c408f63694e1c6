package app.dispatch

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cart.CartCheckoutFragment
import app.cart.group.CartGroupFragment
import app.dialog.HistoryPresenter
import app.order.claim.OrderListFragment
import com.zalrivex.social.views.history.HistoryActivity

/**
 * Pull-to-refresh listener routed by kind. Kind 24: the group cart reloads its carts. Kind 25:
 * the personal cart reloads its lines, bill and payment. Kind 28: an order list reloads its first
 * page. Kind 6: the wallet history starts again from its first page.
 */
class CallbackRouter(private val target: Any, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            6 -> (target as HistoryActivity).let {
                it.nextPage = 1
                (it.presenter as HistoryPresenter?)?.loadHistory(it.nextPage)
            }
            24 -> (target as CartGroupFragment).refresh()
            25 -> (target as CartCheckoutFragment).refreshCart()
            28 -> (target as OrderListFragment).reloadOrders()
        }
    }
}
