/*
 * Handles a click by picking an action from the integer type given at construction and casting
 * target to the class that action expects, so each type must be paired with a matching target or
 * the cast throws ClassCastException. Most branches read state from the target's presenter and
 * then call back into the same fragment, activity or dialog: logging out, continuing a checkout,
 * opening top-up, or dismissing a dialog or snackbar. Nothing is kept between clicks; every click
 * re-reads the presenter and the shared static fields of PaymentSummaryDialog at that moment.
 */
package app.adapter

import android.content.Intent
import android.view.View
import app.account.AccountView
import app.account.AccountViewModel
import app.adapters.HomeListAdapter
import app.adapters.HomePresenter
import app.cart.CartCheckoutFragment
import app.cart.CartPresenter
import app.cart.group.CartGroupFragment
import app.cart.group.GroupCartPresenter
import app.jalrinia.HelperUtils
import android.app.Dialog as CancelableDialog
import app.payment.PaymentPresenter
import app.payment.PaymentView
import app.ui.base.BaseActivity
import app.util3.PaymentSummaryDialog
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorChallenge
import com.zalrivex.social.framework.util.OtpEditText
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.account.AccountFragment
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.views.topup.TopUpActivity
import telnolor.TelnoLorAdapter
import com.zalrivex.social.R

class ActionClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {
    /**
     * Builds a listener with code 20, which no named branch matches, so its clicks fall to the
     * else branch with the adapter as target.
     */
    constructor(adapter: TelnoLorAdapter, challenge: TelnoLorChallenge) : this(adapter, 20)

    override fun onClick(view: View) {
        when (type) {
            5 -> {
                val presenter = (target as AccountFragment).presenter as AccountViewModel?
                if (presenter != null) {
                    // The stored session is cleared before navigation, so the new main activity is
                    // only started after the clear has run.
                    presenter.dataManager.logoutClear()
                    val accountView = presenter.view as AccountView?
                    if (accountView != null) {
                        val fragment = accountView as AccountFragment
                        try {
                            MainActivity.defaultTabCode
                            // Starts a new main activity, then finishAffinity closes this activity
                            // and those below it in the task with the same affinity. Any failure
                            // is printed and the click ends without navigating, for example
                            // requireContext throwing because the fragment is detached.
                            val intent = HelperUtils.createMainActivityIntent(fragment.requireContext())
                            fragment.startActivity(intent)
                            fragment.activity?.finishAffinity()
                        } catch (exp: Exception) {
                            exp.printStackTrace()
                        }
                    }
                }
            }
            6 -> {
                val fragment = (target as CartGroupFragment)
                val presenter = fragment.presenter as GroupCartPresenter?
                if (presenter?.groupId != null) {
                    fragment.openPayLinkDelayed(
                        presenter.groupId!!,
                        if (fragment.discountValue != null) fragment.discountValue.toString() else "0.0"
                    )
                } else {
                    fragment.finishCheckout(null, false)
                }
            }
            7 -> {
                val fragment = (target as CartCheckoutFragment)
                val presenter = fragment.presenter as CartPresenter?
                if (presenter?.selectedPaymentMethod != null) {
                    fragment.delayPayLinkOpen(
                        presenter.selectedPaymentMethod!!,
                        if (fragment.discountValue != null) fragment.discountValue.toString() else "0.0"
                    )
                } else {
                    fragment.finishCheckout(null, false)
                }
            }
            8 -> {
                val fragment = (target as HomeListAdapter).fragment
                if (fragment != null) {
                    val presenter = fragment.presenter as HomePresenter?
                    if (presenter != null) {
                        val dataManager = presenter.dataManager
                        // Top-up opens only when a data manager exists and reports logged in. A
                        // missing presenter, a missing data manager or a logged-out state all fall
                        // to the sign-in sheet, and a null fragment does nothing.
                        if (dataManager != null && dataManager.isLoggedIn) {
                            HomeFragment.logFilterSelect("Top Up", null)

                            fragment.startActivity(Intent(fragment.context, TopUpActivity::class.java))
                            // Returning here keeps the sign-in sheet from also showing once top-up
                            // opens.
                            return
                        }
                    }
                    fragment.showSignInSheet(6, false, null)
                }
            }
            9 -> {
                val dialog = target as CancelableDialog
                dialog.cancel()
            }
            10 -> {
                val snackbar = (target as BaseActivity).snackbar
                snackbar?.dismiss()
            }
            11 -> {
                val dialog = target as PaymentSummaryDialog
                // The dialog is dismissed first on every click. The checks that follow read static
                // fields of PaymentSummaryDialog; only isClosed belongs to the instance.
                dialog.dismiss()
                // Payment goes ahead only when the dialog is not yet closed, the wallet balance is
                // known and the balance covers the amount, e.g. balance 50.0 against amount 30.0.
                if (!dialog.isClosed && PaymentSummaryDialog.activityRef?.dataManager?.currentWalletBalance != null) {
                    val balance = PaymentSummaryDialog.activityRef?.dataManager?.currentWalletBalance
                    if (balance!! >= PaymentSummaryDialog.amount) {
                        val payment = PaymentSummaryDialog.payment
                        if (payment != null) {
                            // Marked closed before processing, so a later click skips both
                            // branches and cannot submit the payment again.
                            dialog.isClosed = true
                            PaymentSummaryDialog.activityRef?.processPayment(
                                PaymentSummaryDialog.walletBalance,
                                PaymentSummaryDialog.paymentMethod,
                                if (payment.methods != null) payment.methods!![0] else null,
                                PaymentSummaryDialog.isLoading,
                                PaymentSummaryDialog.isRefundable,
                                payment,
                                PaymentSummaryDialog.couponCode,
                                PaymentSummaryDialog.amount,
                                null,
                                null,
                                false,
                                PaymentSummaryDialog.isCashOnDelivery,
                                null,
                                PaymentSummaryDialog.orderId,
                                PaymentSummaryDialog.customerName,
                                PaymentSummaryDialog.merchantId,
                                PaymentSummaryDialog.isPaid
                            )
                        }
                        // Returns whenever the balance covers the amount, even if payment was
                        // null, so the shortfall branch below never runs in that case.
                        return
                    }
                }
                if (!dialog.isClosed && PaymentSummaryDialog.activityRef?.dataManager?.currentWalletBalance != null) {
                    val balance = PaymentSummaryDialog.activityRef?.dataManager?.currentWalletBalance
                    // Shortfall case, e.g. balance 20.0 against amount 30.0. With showFeeNote set
                    // the top-up screen opens; otherwise the presenter's view, if present, shows a
                    // not-ready message.
                    if (balance!! < PaymentSummaryDialog.amount) {
                        if (PaymentSummaryDialog.showFeeNote) {
                            dialog.startActivity(
                                Intent(
                                    dialog.context,
                                    TopUpActivity::class.java
                                )
                            )
                        } else {
                            val presenter: PaymentPresenter? = PaymentSummaryDialog.activityRef
                            if (presenter != null) {
                                val paymentView = presenter.view as PaymentView?
                                if (paymentView != null) {
                                    (paymentView as BaseActivity).showMessage(dialog.getString(R.string.error_payment_not_ready))
                                }
                            }
                        }
                    }
                }
            }
            12 -> {
                val editText = target as OtpEditText
                // Moves the cursor to the end of the text, then forwards the click to the edit
                // text's own click listener when one is set.
                editText.setSelection(editText.text!!.length)
                val listener = editText.clickListener
                if (listener != null) {
                    listener.onClick(view)
                }
            }
            13 -> {
                val activity = target as PaymentActivity
                val presenter = activity.presenter as PaymentPresenter?
                if (presenter?.paymentToken != null) {
                    activity.checkOrderPaid(
                        presenter.paymentToken!!,
                        activity.discount.toString()
                    )
                } else {
                    activity.navigateAfterPayment(null, false)
                }
            }
            else -> {
                (target as TelnoLorAdapter).activity
            }
        }
    }
}
