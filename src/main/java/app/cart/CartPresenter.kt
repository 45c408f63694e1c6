/*
 * Drives the cart checkout screen: each action first checks dataManager.connect.connected, then
 * either starts work or shows a network error on the view. loadPayments launches the cart fetch
 * and, while no payment is selected, a restorePayment run in viewModelScope. restorePayment checks
 * the stored payment, method and account against the fetched list, then either copies them into
 * selectedPayment, paymentMethod and paymentAccount or clears all three stored values.
 * openAddressSelect and openPayment copy the fragment's current selection into dataManager cart
 * fields before starting another activity, and updateCart forwards quantity changes to
 * dataManager.cartUpdate. A null viewRef turns each view call into a no-op.
 */
package app.cart

import com.zalrivex.social.data.remote.model.carts.VariationRequest
import network.rawResponse
import network.errorBody
import network.body
import timber.log.Timber
import android.content.Intent
import androidx.lifecycle.viewModelScope
import base.BaseView
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import com.zalrivex.social.views.payment.PaymentActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider

class CartPresenter(dataManager : DataManager, schedulerProvider : SchedulerProvider) : BaseViewModel<CartSingleView>(dataManager, schedulerProvider) {

    var selectedPaymentMethod: String? = null
    /**
     * In this class only a successful restorePayment assigns it, and loadPayments skips the
     * restore while it is non-null.
     */
    var selectedPayment: Payment? = null
    /**
     * Copies of dataManager.prevPaymentMethod and prevPaymentAccount, taken at the same moment as
     * selectedPayment.
     */
    var paymentMethod: String? = null
    var paymentAccount: String? = null

    /**
     * flag both turns on the refresh indicator and is passed to FetchCartLambda; offline, the
     * indicator is turned off and a network error is shown instead.
     */
    fun loadPayments(flag: Boolean) {
        if (dataManager.connect.connected) {
            if (flag) {
                // The indicator is only switched on while the fragment's view exists.
                if ((viewRef as CartCheckoutFragment?)?.view != null) {
                    (viewRef as CartCheckoutFragment?)?.let { it.setRefreshing(true, it.binding?.refreshLayout) }
                }
            }
            // The cart fetch and the restore below run as separate coroutines, so which finishes
            // first is not fixed.
            viewModelScope.launch { FetchCartLambda(this@CartPresenter, flag)() }
            if (selectedPayment == null) {
                // restoring the stored payment here does not report back to the view
                viewModelScope.launch { restorePayment(false) }
            }
        } else {
            (viewRef as CartCheckoutFragment?)?.let { it.setRefreshing(false, it.binding?.refreshLayout) }
            (viewRef as CartCheckoutFragment?)?.showNetworkError()
        }
    }

    /**
     * Restores the stored payment selection (prevPayment, its method and account) from
     * GET v2/orders/payment_methods; with notifyView the cart page is given the result.
     */
    suspend fun restorePayment(notifyView: Boolean) {
                    try {
                        // A null response ends the restore early without calling setPayment, even
                        // when notifyView is true.
                        val response = dataManager.fetchPayments() ?: return

                        val rawResponse = response.rawResponse
                        val body = response.body
                        val errorBody = response.errorBody

                        // payResponse set to true means the stored selection failed the checks and
                        // is wiped; payList holds the stored payment found by id, or null.
                        var payResponse = false
                        var payList: Payment? = null
                        // A non-200 code, ok not true or missing data leaves payList null, so
                        // nothing is restored or cleared, though the view may still be notified
                        // with the current fields.
                        if (rawResponse.code == 200) {
                            if (body != null && body.ok == true) {
                                payList = if (body.data != null) {
                                    body.data?.find { it.id == dataManager.prevPayment }
                                } else {
                                    null
                                }
                            }
                        }
                        if (payList != null) {
                            // This tests the stored method. When it
                            // is blank, a payment with no methods clears the stored method and
                            // stays valid. When it is non-blank, the stored method must appear in
                            // methods; null methods also mark the payment invalid.
                            if (dataManager.prevPaymentMethod?.trim().isNullOrEmpty()) {
                                if (payList.methods.isNullOrEmpty()) {
                                    dataManager.prevPaymentMethod = null
                                }
                            } else {
                                payResponse = payList.methods?.find { it == dataManager.prevPaymentMethod }==null
                            }
                            // a payment that requires an account is only kept when a stored account exists
                            if (payList.isAccountRequired == true) {
                                // Example: stored method "wallet" found in methods
                                // ["card","wallet"], isAccountRequired true and a stored account
                                // of "  " that trims to empty, so payResponse becomes true and all
                                // three stored values are cleared.
                                if (dataManager.prevPaymentAccount?.trim().isNullOrEmpty()) payResponse = true
                            } else {
                                // Payments that do not require an account never keep a stored
                                // account.
                                dataManager.prevPaymentAccount = null
                            }

                            // All three stored values are wiped, including prevPayment, while the
                            // presenter fields keep whatever they held before.
                            if (payResponse) {
                                dataManager.prevPaymentAccount = null
                                dataManager.prevPaymentMethod = null
                                dataManager.prevPayment = null
                            } else {
                                // On success the in-memory fields mirror the stored values, which
                                // may have been set to null above.
                                selectedPayment = payList
                                paymentMethod = dataManager.prevPaymentMethod
                                paymentAccount = dataManager.prevPaymentAccount
                            }
                        }

                        // Logged at debug priority (3) whether or not a payment was restored.
                        Timber.log(3, "LogAppAcme : $response ||| $body ||| $errorBody ||| $rawResponse")

                        // After failed checks the presenter fields still hold their earlier
                        // values, so those, not nulls, reach the view.
                        if (notifyView) {
                            (viewRef as CartCheckoutFragment?)?.setPayment(selectedPayment, paymentMethod, paymentAccount)
                        }

                    } catch (e: Exception) {
                        // Cancellation is rethrown so a cancelled viewModelScope stops the
                        // coroutine instead of being reported as a failed restore.
                        if (e is CancellationException) throw e
                        // Other failures are logged at error priority (6) and, with notifyView,
                        // clear the view's payment display by passing three nulls.
                        Timber.log(6, "LogAppAcme : $e  |  ${e.localizedMessage}")

                        if (notifyView) {
                            (viewRef as CartCheckoutFragment?)?.setPayment(null, null, null)
                        }
                    }
    }

    /**
     * Offline, the view gets the default network error string instead of a new checkout start.
     */
    fun reloadCart() {
        if (dataManager.connect.connected) {
            (viewRef as CartCheckoutFragment?)?.startCheckout()
        } else {
            (viewRef as BaseView?)?.notifyErrorCode(R.string.error_message_network_connection_default)
        }
    }

    fun openAddressSelect() {
        if (dataManager.connect.connected) {
            (viewRef as CartCheckoutFragment?)?.let {
                // Before launching, the fragment's payment, method, account and location are
                // written to dataManager cart fields, the group fields are reset to null or false,
                // and the personal and selection flags are set to true.
                val intent = Intent(it.context, AddressSelectActivity::class.java)
                intent.putExtra("INTENT_LOCATION_TYPE", "Individual")
                (it.viewModel as CartPresenter?)?.dataManager?.setCartPersonal(true)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartPay(it.selectedPayment)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartPayMethod(it.paymentMethod)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartPayAccount(it.paymentAccount)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartLocation(it.selectedLocation)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartGroupID(null)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartGroupDealID(null)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartLeaderPick(null)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartLeaderDistribute(false)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartSelection(true)
                // startActivity runs after every setter, so the cart fields already hold the
                // fragment's selection when the new screen is launched.
                it.startActivity(intent)
            }
        } else {
            (viewRef as BaseView?)?.notifyErrorCode(R.string.error_message_network_connection_default)
        }
    }

    /**
     * Writes the same cart-field values as openAddressSelect, in a different order, and also
     * passes the fragment's total and currency as extras.
     */
    fun openPayment() {
        if (dataManager.connect.connected) {
            (viewRef as CartCheckoutFragment?)?.let {
                val intent = Intent(it.context, PaymentActivity::class.java)
                intent.putExtra("INTENT_TOTAL", it.totalAmount)
                intent.putExtra("INTENT_TOTAL_CURRENCY", it.currency)
                intent.putExtra("INTENT_IS_PERSONAL_PAY", true)
                intent.putExtra("INTENT_IS_PAY_SELECT", true)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartPersonal(true)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartLocation(it.selectedLocation)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartPay(it.selectedPayment)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartPayMethod(it.paymentMethod)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartPayAccount(it.paymentAccount)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartGroupID(null)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartGroupDealID(null)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartLeaderPick(null)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartLeaderDistribute(false)
                (it.viewModel as CartPresenter?)?.dataManager?.setCartSelection(true)
                it.startActivity(intent)
            }
        } else {
            (viewRef as BaseView?)?.notifyErrorCode(R.string.error_message_network_connection_default)
        }

    }

    /**
     * count, qty and noRefresh are forwarded unchanged; the third cartUpdate argument is always
     * null here.
     */
    fun updateCart(count: Int, qty: Double?, idCart: String?, id: String?, idVariant:String?, attr: java.util.ArrayList<VariationRequest>?, noRefresh: Boolean) {
        if (dataManager.connect.connected) {
            // The loading overlay is only shown when variation attributes are supplied; plain
            // quantity changes run without it.
            if (!attr.isNullOrEmpty()) {
                (viewRef as BaseView?)?.updateLoading(true)
            }

            // The presenter passes itself and a fixed type tag to cartUpdate.
            dataManager.cartUpdate(idCart, id, null, idVariant, count, qty, noRefresh, attr, "TYPE_VIEW_MODEL_CART_SINGLE", this)
        } else {
            (viewRef as BaseView?)?.notifyErrorCode(R.string.error_message_network_connection_default)
        }
    }
}
