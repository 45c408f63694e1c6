/*
 * Steps a displayed wallet balance toward a target: a 600 ms countdown ticks every 100 ms, adding
 * a fixed increment to the shared balance reference and publishing it.
 */
package app.account

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class BalanceAnimationTimer(
    val balance: Ref.DoubleRef,
    val increment: Double,
    val viewModel: AccountViewModel,
    val targetBalance: Double
) : CountDownTimer(600, 100) {
    /**
     * The last value shown comes from the stored balance, not the summed increments.
     */
    override fun onFinish() {
        // Ensure final value is set correctly
        viewModel.dataManager.setCurrentWalletBalanceAccount(targetBalance)
        viewModel.walletBalance
            .setValue(viewModel.dataManager.getCurrentWalletBalanceAccount()?.toString())
    }

    override fun onTick(l: Long) {
        balance.element = balance.element + increment
        viewModel.walletBalance.setValue(balance.element.toString())
    }

}
