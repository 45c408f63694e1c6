/*
 * Counts down from the value read once from the long reference, ticking every 100 ms, writes the
 * remaining time into the holder's subtitle, and on finish asks the adapter's fragment to reload
 * socials. Both callbacks do nothing while the shared boolean reference is false.
 */
package app.social.groupmap

import android.os.CountDownTimer
import app.util3.AppUtils
import kotlin.jvm.internal.Ref

class GroupCountdownTimer(
    millisInFuture: Ref.LongRef,
    val isActive: Ref.BooleanRef,
    var viewHolder: GroupViewHolder,
    val host: GroupAdapter
) : CountDownTimer(millisInFuture.element, 100) {
    override fun onFinish() {
        if (isActive.element) {
            host.fragment?.reloadSocials()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (isActive.element) {
            val hours = AppUtils.formatHours(millisUntilFinished)
            val minutes = AppUtils.formatMinutes(millisUntilFinished)
            val seconds = AppUtils.formatSeconds(millisUntilFinished)
            val milliseconds = AppUtils.formatHundredths(millisUntilFinished)

            viewHolder.binding?.subtitleView?.text = "$hours:$minutes:$seconds:$milliseconds"
        }
    }
}
