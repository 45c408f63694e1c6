/*
 * Loads orders and drives the refund flow for an order-list screen, reaching it through viewRef,
 * which each step casts to OrderListFragment or OrderListView. fetchOrders checks connectivity,
 * may build a JSON filter for grouped orders, and launches FetchOrdersAction in viewModelScope;
 * when offline it shows an error instead. onRefundClicked and DefaultRefundCoroutine both report
 * through postRefundResult, which launches fetchRefunds.
 */
package app.order.claim

import android.content.Intent
import androidx.lifecycle.viewModelScope
import scheduler.SchedulerProvider
import app.ui.base.BaseViewModel
import app.util3.PaymentOptionsBottomSheet
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.accounts.AccountsActivity
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import com.zalrivex.social.R

class RefundPresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) : BaseViewModel<OrderListView>(dataManager, schedulerProvider) {
    /** True while no delivery claim is in flight (ClaimOrderAction clears it until the reply). */
    var pendingRefund: Boolean = true

    fun fetchOrders(apiVersion: Int, orderType: Int, showRefund: Boolean) {
        if (dataManager.connect.isConnected) {
            (viewRef as OrderListFragment?)?.run {
                // The refresh indicator is turned on only when the fragment still has a view and
                // showRefund is true.
                if (view != null) {
                    if (showRefund) {
                        setRefreshing(true)
                    }
                }
            }
            var groupOption: String? = null
            // For grouped orders the filter becomes a one-element array like
            // [{"columnField":"o.groups_carts_id","operatorValue":"is not
            // empty","value":"COMPLETED"}]; otherwise it stays null.
            if (dataManager.isGroupOrders()) {
                val options = JSONArray()
                val option1 = JSONObject()
                option1.put("columnField", "o.groups_carts_id")
                option1.put("operatorValue", "is not empty")
                option1.put("value", "COMPLETED")
                options.put(option1)

                groupOption = options.toString()
            }
            viewModelScope.launch { FetchOrdersAction(apiVersion, this@RefundPresenter, Ref.ObjectRef<String?>().also { it.element = groupOption }, orderType)() }
        } else {
            (viewRef as OrderListFragment?)?.setRefreshing(false)
            // When offline, order type 1 gets the fragment's network-error view, and any other
            // type gets only an error_load_failed message.
            if (orderType == 1) {
                (viewRef as OrderListFragment?)?.showNetworkError()
            } else {
                (viewRef as OrderListView?)?.notifyErrorCode(R.string.error_load_failed)
            }
        }
    }

    fun onRefundClicked(status: Boolean) {
        if (dataManager.connect.isConnected) {
            if (dataManager.currentAccountRefundIsWallet && status) {
            } else if (status) {
                // When status is true and the refund account is not a wallet, a null result is
                // posted; when status is false, AccountsActivity is opened.
                postRefundResult(null)
            } else {
                (viewRef as OrderListFragment?)?.let {
                    it.startActivity(
                        Intent(
                            it.context,
                            AccountsActivity::class.java
                        )
                    )
                }
            }
        } else {
            (viewRef as OrderListView?)?.notifyErrorCode(R.string.error_load_failed)
        }
    }

    fun openRefundSheet() {
        (viewRef as OrderListFragment?)?.let { fragment ->
            if (fragment.orderType == 4) {
                fragment.activity?.let {
                    it.supportFragmentManager?.let { fragmentManager ->
                        fragment.viewModel?.let {
                            // The sheet reads its view model from a static field, so that field is
                            // set just before show.
                            PaymentOptionsBottomSheet.dependencies = it
                            PaymentOptionsBottomSheet().show(fragmentManager, "Bottom Sheet Refund Select")
                        }
                    }
                }
                // Runs for order type 4 even when no sheet could be shown.
                fragment.hideKeyboard()
            }
        }
    }

    fun postRefundResult(canceled: Boolean?) {
        // Each call launches a separate coroutine, so several fetchRefunds runs can overlap.
        viewModelScope.launch { fetchRefunds(canceled) }
    }
}
