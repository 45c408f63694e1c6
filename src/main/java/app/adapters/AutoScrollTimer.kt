/*
 * Scrolls a RecyclerView one item per four-second tick, wrapping to 0 after the last item (with 5
 * items, 4 goes to 0). The position array and finished flag are shared with startAutoScroll. When
 * the countdown ends, it restarts whatever timer the owner currently holds, which makes it loop.
 */
package app.adapters

import android.os.CountDownTimer
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class AutoScrollTimer(
    millis: Long,
    val finished: Ref.BooleanRef,
    val position: IntArray,
    val adapter: MultiTypeAdapter,
    val recyclerView: RecyclerView,
    val owner: HomeListAdapter
) : CountDownTimer(millis, 4000) {
    override fun onTick(l: Long) {
        try {
            // While the flag is set, a tick is spent resetting to item 0 without scrolling.
            if (finished.element) {
                finished.element = false
                position[0] = 0
                return
            }
            if (position[0] < adapter.items.size - 1) position[0] = position[0] + 1 else position[0] =
                0
            recyclerView.smoothScrollToPosition(position[0])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFinish() {
        if (owner.autoScrollTimer != null) {
            owner.autoScrollTimer!!.start()
        }
    }

}
