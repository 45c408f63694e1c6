package web

import com.zalrivex.social.views.payLink.PayLinkActivity

/**
 * Posted by PayLinkActivity.startTimer while a payment is still unpaid: asks the server again
 * whether it is paid. Kind 0 is the first check after the page loads, kind 1 each later one.
 */
class TimeoutTask(private val activity: PayLinkActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        when (kind) {
            0, 1 -> activity.checkPayment()
        }
    }
}
