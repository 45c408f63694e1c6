/*
 * Drives the group cart screen. It reads cart, payment and user state from DataManager and writes
 * results straight into the CartGroupFragment held as viewRef. loadCart starts the cart fetch and,
 * when no payment is cached yet, a payment fetch. The companion showBill turns item snapshots plus
 * discount, delivery and total into bill rows and sets which summary views show. The edit and pay
 * handlers copy the fragment's current selections into DataManager before starting the address or
 * payment activity, and updateCart sends quantity changes. Every network action first checks
 * dataManager.connect.isConnected and reports the retry-network error when offline.
 */
package app.cart.group

import com.zalrivex.social.data.remote.model.carts.VariationRequest
import scheduler.SchedulerProvider
import app.ui.base.BaseViewModel
import app.util3.AppUtils
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.bill.Bill
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import com.zalrivex.social.views.payment.PaymentActivity
import coroutines.CoroutineLauncher
/**
 * Although typed on CartGroupView, every handler casts viewRef to CartGroupFragment, so viewRef
 * must be that fragment or null; a null viewRef makes the fragment-side calls no-ops.
 */
class GroupCartPresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) : BaseViewModel<CartGroupView>(dataManager,
    schedulerProvider
) {
    var groupId: String? = null
    /**
     * When payment is non-null, showBill passes it, with the method and account ids below, to the
     * fragment's updatePayment. When it is null, showBill and loadCart launch a payment fetch
     * instead.
     */
    var payment: Payment? = null
    var paymentMethodId: String? = null
    var paymentAccountId: String? = null

    /** The group cart page, as the page's own listeners read it. */
    fun getMvpView(): CartGroupView? = viewRef

    companion object{
        /**
         * Static helper that takes the presenter explicitly. Rows are appended after the caller's
         * snapshots in a fixed order: discount, then delivery, then total.
         */
        fun showBill(
            presenter: GroupCartPresenter,
            deliveryCharge: Double?,
            discount: Double?,
            total: Double?,
            snapshots: List<Any>,
            context: Context?
        ) {
            // Only an exact 0.0 charge counts as free shipping, and the row then shows the default
            // last-mile price as a negative. For example, with currentPriceLastMile null the row
            // value is "-150.0". A null or negative charge yields null, so no delivery row is
            // added.
            val isFreeShipping = deliveryCharge == 0.0
            val priceDelievery = if (isFreeShipping) {
                val defaultDelivery =
                    presenter.dataManager.currentPriceLastMile ?: 150.0f
                "-$defaultDelivery"
            } else if (deliveryCharge != null && deliveryCharge > 0.0) {
                AppUtils.formatDecimal(deliveryCharge.toString())
            } else {
                null
            }
    
            // The rows are built in a fresh list so the caller's snapshots list is left unchanged.
            val billsSnapshots = ArrayList<Any>()
            billsSnapshots.addAll(snapshots)
            // Discount
            if (discount != null && discount > 0.0) {
                val billModel = Bill()
                // The discount is shown as a negative by prefixing "-" to the formatted amount. A
                // zero or null discount adds no row.
                billModel.value = "-" + AppUtils.formatDecimal(discount.toString())
                val discountLabel =
                    context?.getString(R.string.txt_discount) ?: "Discount"
                billModel.title = discountLabel
                billsSnapshots.add(billModel)
            }
            // Shipping Fees
            val delivery = priceDelievery?.trim()
            // The blank check runs on the trimmed text, but the row stores the untrimmed
            // priceDelievery.
            if (delivery != null && delivery.isNotEmpty()) {
                val billModel = Bill()
                billModel.value = priceDelievery
                val deliveryLabel =
                    context?.getString(R.string.seller_sld_order_delivery_charge) ?: "Delivery Charge"
                billModel.title = deliveryLabel
                billsSnapshots.add(billModel)
            }
            // Total
            if (total != null) {
                val billModel = Bill()
                billModel.value = AppUtils.formatDecimal(total.toString())
                val totalLabel =
                    context?.getString(R.string.seller_sld_order_total) ?: "Total"
                billModel.title = totalLabel
                billsSnapshots.add(billModel)
            }
            // Nothing reaches the screen unless total, currentCurrency and the fragment are all
            // non-null. Otherwise the rows built above are discarded.
            if (total != null) {
                val currency: String? = presenter.dataManager.currentCurrency
                if (currency != null) {
                    val fragment = presenter.viewRef as CartGroupFragment?
                    if (fragment != null) {
                        if (billsSnapshots.isEmpty()) {
                            fragment.binding2?.textPaymentTitle?.visibility = View.GONE
                            fragment.binding2?.postsList?.visibility =
                                View.GONE
                            fragment.binding2?.rowLogout?.visibility =
                                View.GONE
                            fragment.binding2?.cardSummary?.visibility =
                                View.GONE
                        } else {
                            // The total and currency are stored on the fragment here, and
                            // onPayClick later forwards them to PaymentActivity.
                            fragment.totalAmount = total.toDouble()
                            fragment.currency = currency
                            fragment.binding2?.textPaymentTitle?.visibility =
                                View.VISIBLE
                            fragment.binding2?.postsList?.visibility = View.VISIBLE
                            fragment.productAdapter.setItems(billsSnapshots)
                            // A total of zero or less, such as 0.0, logs the purchase event, hides
                            // the logout row, shows the add-product hint, clears the subtitle and
                            // variation title, and enables checkout without any payment lookup.
                            if (total.toDouble() <= 0) {
                                AppUtils.logFirebaseEvent("unique_purchase_group_leader")
                                fragment.binding2?.rowLogout?.visibility =
                                    View.GONE
                                fragment.binding2?.titleText?.text =
                                    fragment.getString(R.string.cart_add_product_hint)
                                fragment.binding2?.subtitleText?.text =
                                    null
                                fragment.binding2?.variationTitle?.text =
                                    null
                                fragment.binding2?.cardSummary?.visibility =
                                    View.VISIBLE
                                fragment.setCheckoutEnabled(true)
                            } else {
                                fragment.binding2?.subtitleText?.text =
                                    fragment.getString(R.string.txt_awaiting_checkout)
                                // The presenter is read back from the fragment's viewModel rather
                                // than taken from the presenter argument, so the payment state
                                // used below is the fragment's own.
                                val model = fragment.viewModel as GroupCartPresenter?
                                if (model != null) {
                                    if (model.dataManager.connect.isConnected) {
                                        model.dataManager.setUserPayment(
                                            false,
                                            false,
                                            0.0,
                                            "TYPE_VIEW_MODEL_CART_GROUP",
                                            model
                                        )
                                        // Online only: the user payment and first-time order
                                        // checks are refreshed before the cached payment is
                                        // consulted.
                                        model.dataManager.checkFirsTimeOrder()
                                    }
                                    // A cached payment is reused without a network call. A fetch,
                                    // passing true, runs only when none is cached and the device
                                    // is online; otherwise the network error is shown.
                                    if (model.payment != null) {
                                        (model.viewRef as CartGroupFragment?)
                                            ?.updatePayment(model.payment,
                                                model.paymentMethodId,
                                                model.paymentAccountId)
                                    } else {
                                        if (model.dataManager.connect.isConnected) {
                                            CoroutineLauncher.launch(
                                                model.viewModelScope
                                            ) { PaymentsFetchLambda(model, true).fetch() }
                                        } else {
                                            (model.viewRef as CartGroupFragment?)?.showNetworkError()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Offline, any refresh spinner is stopped and the network error is shown. No fetch starts.
     */
    fun loadCart(isRefreshing: Boolean) {
        if (dataManager.connect.isConnected) {
            // The spinner is set only on a user refresh and only while the fragment has a view,
            // since binding2 is unusable without one.
            if (isRefreshing && (viewRef as CartGroupFragment?)?.view != null) {
                val fragment = viewRef as CartGroupFragment?
                fragment?.setRefreshing(true, fragment.binding2?.refreshLayout)
            }
            // The cart fetch always runs when online. The payment fetch, passing false, is skipped
            // once a payment is cached.
            fetchCarts(isRefreshing)
            if (payment == null) {
                CoroutineLauncher.launch(
                    viewModelScope
                ) { PaymentsFetchLambda(this@GroupCartPresenter, false).fetch() }
            }
        } else {
            val fragment = viewRef as CartGroupFragment?
            fragment?.setRefreshing(
                false,
                fragment.binding2?.refreshLayout
            )
            (viewRef as CartGroupFragment?)?.showNetworkError()
        }
    }

    /**
     * Online, this hands control back to the fragment's checkoutInitiated; offline, it only
     * reports the error.
     */
    fun onRetryClick() {
        if (dataManager.connect.isConnected) {
            (viewRef as CartGroupFragment?)?.checkoutInitiated()
        } else {
            (viewRef as CartGroupFragment?)?.notifyErrorCode(R.string.error_retry_network)
        }
    }

    fun onEditGroupClick() {
        if (dataManager.connect.isConnected) {
            val fragment = viewRef as CartGroupFragment?
            if (fragment != null) {
                // Cart of the currently selected group
                var cart: Cart? = null
                // The first cart whose idGroup equals the selected group id wins. If none match,
                // cart stays null and the checks below fall back on the null cases.
                for (item in fragment.selectedCarts) {
                    if (item.idGroup == fragment.selectedGroupId) {
                        cart = item
                        break
                    }
                }
                // The user may edit in three cases: they created the cart, the location card is
                // hidden, or the cart uses admin delivery with a non-blank location id. If no cart
                // matched and currentUserId is null, null == null holds, so this is also true.
                var isLeader: Boolean
                isLeader = if ((cart?.createdBy) == (fragment.viewModel as GroupCartPresenter?)
                        ?.dataManager?.currentUserId){
                    true
                }else {
                    if (fragment.binding2?.cardLocation?.visibility == View.GONE){
                       true
                    }else {
                        if ((cart?.isAdminDelivery == true)){
                            (cart.adminDeliveryLocationId?.trim()?.isNotEmpty() == true)
                        }else {
                            false
                        }
                    }
                }
                // If the user does not qualify, the click does nothing and shows no message.
                if (isLeader) {
                    (fragment.viewModel as GroupCartPresenter?)
                        ?.dataManager
                        ?.setGroupLocation(fragment.groupLocation)
                    (fragment.viewModel as GroupCartPresenter?)
                        ?.dataManager
                        ?.setLeaderDistribute(fragment.leaderDistribute)
                    val addressIntent =
                        Intent(fragment.context, AddressSelectActivity::class.java)
                    addressIntent.putExtra("INTENT_LOCATION_TYPE", "Group")
                    addressIntent.putExtra(
                        "INTENT_GROUP_ID",
                        fragment.selectedGroupId
                    )
                    // True only when the cart has a creator, that creator is not the current user,
                    // and the cart uses admin delivery. For example, createdBy "a", currentUserId
                    // "b" and isAdminDelivery true give true; a null createdBy gives false.
                    addressIntent.putExtra(
                        "INTENT_LOCATION_GROUP_LEADER_PICK",
                        if (cart?.createdBy != null) cart.createdBy != (fragment.viewModel as GroupCartPresenter?)
                            ?.dataManager?.currentUserId && cart.isAdminDelivery == true else false
                    )
                    // The leader picture extra is always present, as an empty string when adminImg
                    // is null.
                    addressIntent.putExtra("INTENT_LEADER_PIC", if (cart?.adminImg != null) cart.adminImg else "")
                    // The create flag is added only while cartShown is true; otherwise the extra
                    // is absent, not false. It is true when the current user created the cart.
                    if (fragment.cartShown) addressIntent.putExtra(
                        "INTENT_LOCATION_GROUP_CREATE",
                        if (cart?.createdBy != null) cart.createdBy == (fragment.viewModel as GroupCartPresenter?)
                            ?.dataManager?.currentUserId else false
                    )
                    // The fragment is flagged for refresh, and all of its selections are copied
                    // into DataManager with setCartSelection(true), before the activity starts.
                    fragment.needsRefresh = true
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartPersonal(false)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartGroupID(fragment.selectedGroupId)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartGroupDealID(fragment.selectedGroupDealId)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartPay(fragment.payment)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartPayMethod(fragment.paymentMethod)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartPayAccount(fragment.paymentAccount)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartLocation(fragment.location)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartLeaderPick(fragment.groupLocation)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartLeaderDistribute(fragment.leaderDistribute)
                    (fragment.viewModel as GroupCartPresenter?)?.dataManager
                        ?.setCartSelection(true)
                    fragment.startActivity(addressIntent)
                }
            }
        } else {
            (viewRef as CartGroupFragment?)?.notifyErrorCode(R.string.error_retry_network)
        }
    }

    /**
     * Unlike the edit path, paying has no leader check and does not set needsRefresh. It still
     * copies the same cart selections into DataManager before PaymentActivity opens.
     */
    fun onPayClick() {
        if (dataManager.connect.isConnected) {
            val fragment = viewRef as CartGroupFragment?
            if (fragment != null) {
                val paymentIntent =
                    Intent(fragment.context, PaymentActivity::class.java)
                // totalAmount and currency are the values the last showBill stored when it put
                // bill rows on screen.
                paymentIntent.putExtra("INTENT_TOTAL", fragment.totalAmount)
                paymentIntent.putExtra(
                    "INTENT_TOTAL_CURRENCY",
                    fragment.currency
                )
                paymentIntent.putExtra("INTENT_IS_PAY_SELECT", true)
                paymentIntent.putExtra(
                    "INTENT_IS_LOCATION_LEADER",
                    fragment.groupLocation
                )
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartGroupID(fragment.selectedGroupId)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartGroupDealID(fragment.selectedGroupDealId)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartPersonal(false)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartPay(fragment.payment)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartPayMethod(fragment.paymentMethod)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartPayAccount(fragment.paymentAccount)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartLeaderPick(fragment.groupLocation)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartLeaderDistribute(fragment.leaderDistribute)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartLocation(fragment.location)
                (fragment.viewModel as GroupCartPresenter?)?.dataManager
                    ?.setCartSelection(true)
                fragment.startActivity(paymentIntent)
            }
        } else {
            (viewRef as CartGroupFragment?)?.notifyErrorCode(R.string.error_retry_network)
        }
    }

    /**
     * The loading indicator shows only when a non-empty variation list is sent. Plain quantity
     * changes update without it.
     */
    fun updateCart(
        quantity: Int,
        price: Double?,
        idCart: String?,
        id: String?,
        detailId: String?,
        optionId: String?,
        snapshots: ArrayList<VariationRequest>?,
        isLeader: Boolean
    ) {
        if (dataManager.connect.isConnected) {
            if (snapshots != null && !snapshots.isEmpty()) {
                (viewRef as CartGroupFragment?)?.updateLoading(true)
            }
            // cartUpdate receives optionId before detailId, which is the reverse of this method's
            // parameter order, so both call sites must keep their order. The view-model tag and
            // this presenter go along with the request.
            dataManager.cartUpdate(
                idCart,
                id,
                optionId,
                detailId,
                quantity,
                price,
                isLeader,
                snapshots,
                "TYPE_VIEW_MODEL_CART_GROUP",
                this
            )
        } else {
            (viewRef as CartGroupFragment?)?.notifyErrorCode(R.string.error_retry_network)
        }
    }
}
