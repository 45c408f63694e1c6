/*
 * Drives the countdown on a group card, ticking every 100 ms and writing the time left as
 * hours:minutes:seconds:hundredths into textTwo. When it finishes, it tells the adapter's
 * listener. Both callbacks do nothing unless hasTimeLimit is set.
 */
package app.group

import android.os.CountDownTimer
import app.text.StringJoiner
import app.util3.AppUtils
import kotlin.jvm.internal.Ref

class GroupCountDownTimer(
    time: Ref.LongRef,
    val hasTimeLimit: Ref.BooleanRef,
    var holder: GroupViewHolder,
    val adapter: GroupAdapter,
) : CountDownTimer(time.element, 100) {

    override fun onFinish() {
        if (hasTimeLimit.element) adapter.guideAdapter?.onTimerFinished()
    }

    override fun onTick(millisUntilFinished: Long) {

        if (!hasTimeLimit.element) return

        val hours = AppUtils.formatHours(millisUntilFinished)
        val minutes = AppUtils.formatMinutes(millisUntilFinished)
        val seconds = AppUtils.formatSeconds(millisUntilFinished)
        val hundredths = AppUtils.formatHundredths(millisUntilFinished)
        val countTimer = StringJoiner.concat3(StringJoiner.concat5(hours, ":", minutes, ":", seconds), ":", hundredths)

        // holder is mutable, so after a rebind the text goes to the newest card for this group.
        holder.binding?.textTwo?.text = countTimer

    }

}
