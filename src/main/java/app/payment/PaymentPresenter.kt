/*
 * Decides what happens when a payment option is chosen on the payment screen. In selection mode it
 * only records the chosen payment, method code and account on the data manager of the activity's
 * dataHolder, then closes the screen. Otherwise, when a network connection is reported, it passes
 * every argument except isPayment to the data manager's payComplete, along with a type tag and the
 * presenter itself. Without a connection it shows a no-network message instead.
 */
package app.payment

import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import scheduler.SchedulerProvider
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.views.payment.PaymentActivity

class PaymentPresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<PaymentView>(
        dataManager,
        schedulerProvider
    ) {
    var paymentToken: String? = null

    fun processPayment(
        cartId: String?,
        userId: String?,
        accountCode: String?,
        isCoin: Boolean,
        isDiscount: Boolean,
        payment: Payment,
        token: String?,
        amount: Double,
        pbLoading: ProgressBar?,
        cvPayment: CardView?,
        isPayment: Boolean,
        cashBox: Boolean,
        account: String?,
        transactionId: String?,
        refId: String?,
        coupon: String?,
        isRetry: Boolean
    ) {
        // When isPayment is true, nothing goes to payComplete. If the activity's intent lacks a
        // true INTENT_IS_PAY_SELECT extra (the default is false), or the view reference is null,
        // the call does nothing at all.
        if (isPayment) {
            if (viewRef != null) {
                val activity = viewRef as PaymentActivity
                // Selection mode: remember the chosen payment and close the screen
                if (activity.intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)) {
                    val dataHolder =
                        activity.dataHolder as PaymentPresenter?
                    if (activity.intent.getBooleanExtra("INTENT_IS_PERSONAL_PAY", false)) {
                        dataHolder?.dataManager?.paymentIndividual = payment
                        dataHolder?.dataManager?.paymentIndividualMethod = accountCode
                        dataHolder?.dataManager?.paymentIndividualAccount = account
                    } else {
                        dataHolder?.dataManager?.paymentGroup = payment
                        dataHolder?.dataManager?.paymentGroupMethod = accountCode
                        dataHolder?.dataManager?.paymentGroupAccount = account
                    }
                    // The cart slots are written in addition to the individual or group slots, and
                    // only when isCartSelection is exactly true, so a null value counts as false.
                    if (dataHolder?.dataManager?.isCartSelection == true) {
                        dataHolder.dataManager?.cartPay = payment
                        dataHolder.dataManager?.cartPayMethod = accountCode
                        dataHolder.dataManager?.cartPayAccount = account
                    }
                    activity.finish()
                }
            }
        } else {
            if (dataManager.connect.isConnected) {
                dataManager.payComplete(
                    cartId,
                    userId,
                    accountCode,
                    isCoin,
                    isDiscount,
                    payment,
                    token,
                    amount,
                    pbLoading,
                    cvPayment,
                    cashBox,
                    account,
                    transactionId,
                    refId,
                    coupon,
                    isRetry,
                    "TYPE_VIEW_MODEL_PAYMENT",
                    this
                )
            } else {
                if (viewRef != null) {
                    val activity = viewRef as PaymentActivity
                    // When offline, isFirstRun is set back to true before the no-network message
                    // is shown, matching what the login coroutine sets before it calls
                    // processSelectedPayment.
                    activity.isFirstRun = true
                }

                if (viewRef != null) {
                    (viewRef as BaseActivity).showMessageResId(R.string.general_error_no_network)
                }
            }
        }
    }

}
