/*
 * Counts down a cart row's remaining time in 100 ms steps, writing it to the row's subtitle as
 * hours:minutes:seconds:hundredths and refreshing the cart fragment when time runs out. The
 * running flag is a shared reference, so the creator can stop both the updates and the final
 * refresh by setting it to false; the remaining time is read only once, at construction.
 */
package app.cart.group

import app.cart.view.VariationAdapter
import app.util3.AppUtils
import kotlin.jvm.internal.Ref
import android.os.CountDownTimer

class CountDownTextTimer(
    remaining: Ref.LongRef,
    val running: Ref.BooleanRef,
    val holder: CartViewHolder,
    val presenter: VariationAdapter
) : CountDownTimer(remaining.element, 100L) {

    override fun onFinish() {
        // A null product skips the refresh.
        if (running.element) {
            (presenter.product as CartGroupFragment?)?.refresh()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (running.element) {
            val h = AppUtils.formatHours(millisUntilFinished)
            val m = AppUtils.formatMinutes(millisUntilFinished)
            val s = AppUtils.formatSeconds(millisUntilFinished)
            val hs = AppUtils.formatHundredths(millisUntilFinished)
            val text = "$h:$m:$s:$hs"
            holder.binding.subtitleText?.text = text
        }
    }
}
