/*
 * Drives carousel auto-scrolling: each 4000 ms tick moves a shared one-element position array
 * forward and smooth-scrolls the top list to it, wrapping after the last adapter item, and the
 * finish restarts the fragment's countDownTimer.
 */
package app.account

import android.os.CountDownTimer
import com.zalrivex.social.views.main.ui.account.AccountFragment
import kotlin.jvm.internal.Ref

class CarouselAutoScrollTimer(
    time: Long,
    val resetRequested: Ref.BooleanRef,
    val position: IntArray,
    val fragment: AccountFragment
) : CountDownTimer(time, 4000) {
    override fun onFinish() {
        fragment.countDownTimer?.start()
    }

    override fun onTick(l: Long) {
        try {
            // A pending reset clears the flag and sets the position to 0 without scrolling on this
            // tick.
            if (resetRequested.element) {
                resetRequested.element = false
                position[0] = 0
                return
            } else if (position[0] < fragment.gameAdapter!!.items.size - 1) {
                position[0]++
            } else {
                position[0] = 0
            }
            fragment.binding?.topList?.smoothScrollToPosition(position[0])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
