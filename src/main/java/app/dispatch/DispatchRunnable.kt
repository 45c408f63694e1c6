package app.dispatch

import app.cart.CartCheckoutFragment
import app.cart.group.CartGroupFragment
import appcontext.AppContextHolder
import com.zalrivex.social.data.AppDataManager
import com.zalrivex.social.views.payment.PaymentActivity

/**
 * Posted 500 ms after an order is placed or found unpaid: opens, from the screen that asked, the
 * payment page the server answered for the order, with the discount the server applied. Kind 2:
 * group cart, 3: personal cart, 4: payment screen. The callers hand over the order id; without a
 * payment page (an order paid on delivery) the screen goes on to the orders tab.
 */
class DispatchRunnable(
    private val target: Any,
    @Suppress("UNUSED_PARAMETER") orderId: String?,
    private val discount: String?,
    private val kind: Int
) : Runnable {
    override fun run() {
        val discountValue = discount?.trim()?.toDoubleOrNull()
        val payLink = (AppContextHolder.getInstance().appComponent.dataManager as AppDataManager).payLink
        when (kind) {
            2 -> (target as CartGroupFragment).let {
                if (discountValue != null) it.discountValue = discountValue
                it.finishCheckout(payLink, true)
            }
            3 -> (target as CartCheckoutFragment).let {
                if (discountValue != null) it.discountValue = discountValue
                it.finishCheckout(payLink, true)
            }
            4 -> (target as PaymentActivity).let {
                if (discountValue != null) it.discount = discountValue
                it.navigateAfterPayment(payLink, false)
            }
        }
    }
}
