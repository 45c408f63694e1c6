/*
 * Counts down to a claim deadline and writes an hours:minutes:seconds:hundredths string into the
 * holder's labelFour every 100 ms. When time runs out, it asks the adapter's fragment to reload
 * orders. A shared BooleanRef lets the owner silence both actions without cancelling the timer.
 */
package app.order.claim

import android.os.CountDownTimer
import app.util3.AppUtils
import kotlin.jvm.internal.Ref

class ClaimCountdownTimer(timerLongInMillis: Ref.LongRef, val isTimerRunning: Ref.BooleanRef, val holder: OrderSectionViewHolder, val adapter: OrderSectionAdapter)
    : CountDownTimer(timerLongInMillis.element, 100) {
    override fun onFinish() {
        if (isTimerRunning.element) {
            adapter.fragment?.loadOrders(false)
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (isTimerRunning.element) {
            var hours = AppUtils.formatHours(millisUntilFinished)
            var minutes = AppUtils.formatMinutes(millisUntilFinished)
            var seconds = AppUtils.formatSeconds(millisUntilFinished)
            var millis = AppUtils.formatHundredths(millisUntilFinished)
            var strTimer = "$hours:$minutes:$seconds:$millis"

            holder.binding?.labelFour?.text = strTimer
        }
    }
}
