/*
 * Counts down the remaining free time, publishing the remaining milliseconds to timeCounterFree
 * every 100 ms, and zeroes both free-time fields and the counter on finish.
 */
package com.zalrivex.social.data

import android.os.CountDownTimer

internal class FreeTimeCountDown(
    millisInFuture: Long,
    private val manager: AppDataManager,
) : CountDownTimer(millisInFuture, 100) {
    override fun onTick(millisUntilFinished: Long) {
        manager.timeCounterFree.setValue(millisUntilFinished)
    }

    override fun onFinish() {
        manager.currentFreeTime = 0L
        manager.rewardFreeTime = 0L
        manager.timeCounterFree.setValue(0L)
    }
}
