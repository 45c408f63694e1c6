package paylink

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/**
 * View model of the pay-link screen (TYPE_VIEW_MODEL_PAY_LINK). checkPaid reports back through
 * view() (BaseViewModel); the page's script bridge marks paymentSucceeded when the provider says
 * paid.
 */
class PayLinkViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<PayLinkView>(dataManager, schedulerProvider) {

    /** Set by PaymentJsBridge when the payment page reports code 2 (paid). */
    var paymentSucceeded = false

    /** Passed to checkPaid as its first-order flag. */
    var isFirstTimeOrder = false
}
