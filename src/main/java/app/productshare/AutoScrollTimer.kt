/*
 * A one-shot countdown that, when it expires, scrolls one of two screens' group lists to a stored
 * position. It then flips that position between the first and last index and restarts the timer
 * the screen holds, so the list keeps swinging back and forth. The kind argument selects the
 * screen: 0 casts the activity to the product profile screen, and any other value casts it to the
 * group-failed screen.
 */
package app.productshare

import android.os.CountDownTimer
import app.ui.base.BaseActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.productProfile.ProductProfileActivity

/**
 * playPosition is a one-element array so the flipped index persists across runs; the 1000 ms
 * interval only drives onTick, which does nothing.
 */
class AutoScrollTimer(millisInFuture: Long, private val activity: BaseActivity?, private val playPosition: IntArray, private val kind: Int) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    // Alternates the list between its first and last item, then restarts the timer
    override fun onFinish() {
        when (kind) {
            0 -> {
                val productProfileActivity = activity as ProductProfileActivity;
                if (productProfileActivity.groupAdapter.groups.size > 0x0) try {
                    productProfileActivity.binding.listTwo.smoothScrollToPosition(playPosition[0x0]);
                    // With 5 groups and position 0, the list scrolls to 0 and the position becomes
                    // 4; on the next finish it scrolls to 4 and resets to 0.
                    if (playPosition[0x0] == 0) playPosition[0x0] = productProfileActivity.groupAdapter.groups.size - 0x1 else playPosition[0x0] = 0
                } catch (e: Exception) {
                    e.printStackTrace();
                }
                // The stored timer is restarted even when the list is empty or the scroll threw.
                productProfileActivity.autoScrollTimer?.start();
            }
            else -> {
                val groupFailedActivity = activity as GroupFailedActivity;
                if (groupFailedActivity.adapter.groups.size > 0x0) try {
                    groupFailedActivity.binding.list.smoothScrollToPosition(playPosition[0x0]);
                    if (playPosition[0x0] == 0) playPosition[0x0] = groupFailedActivity.adapter.groups.size - 0x1 else playPosition[0x0] = 0
                } catch (e: Exception) {
                    e.printStackTrace();
                }
                groupFailedActivity.countDownTimer?.start();
            }
        }
    }

    private fun tickStart(millis: Long) {
    }

    private fun tickStop(millis: Long) {
    }
}
