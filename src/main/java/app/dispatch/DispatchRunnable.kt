package app.dispatch

import app.cart.CartCheckoutFragment
import app.cart.group.CartGroupFragment
import com.zalrivex.social.views.payment.PaymentActivity

/**
 * Posted 500 ms after the data layer returns a payment page: opens it from the screen that asked,
 * with the discount the server applied. Kind 2: group cart, 3: personal cart, 4: payment screen.
 */
class DispatchRunnable(
    private val target: Any,
    private val payLink: String?,
    private val discount: String?,
    private val kind: Int
) : Runnable {
    override fun run() {
        val discountValue = discount?.trim()?.toDoubleOrNull()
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
