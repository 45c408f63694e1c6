/*
 * Sets a refund account as the default on the server and records on dataManager its id and whether
 * it is the wallet account. When the response carries no data or the call throws, it falls back to
 * LoadActiveRefundTask, launched as a new coroutine in viewModelScope, which receives this
 * presenter and the tag.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfilePresenter

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun ProfilePresenter.FetchDefaultRefundJob(refundId: String, refundTag: String?) {
    try {
        dataManager.postDefaultRefund(refundId)?.let { res ->
            Timber.log(
                Log.DEBUG,
                "LogAppSampleApp : " + "${res}" + " ||| " + "${res.body()}" + " ||| " + "${res.errorBody()}" + " ||| " + "${res.raw()}"
            )

            val payload = res.body()?.data

            if (payload != null) {

                // A null bankName counts as not a wallet, and the match ignores case.
                val isWallet = payload.bankName?.equals(
                    "ZALRIVEX_WALLET",
                    ignoreCase = true
                ) == true
                dataManager.currentAccountRefundIsWallet = isWallet

                dataManager.currentAccountRefundID = payload.id

                (viewRef as? ProfileEditActivity)?.showMessageDialog(refundTag)

            } else {
                // The task is launched without being awaited, so this job can finish before the
                // fallback completes.
                viewModelScope.launch {
                    LoadActiveRefundTask(this@FetchDefaultRefundJob, refundTag).execute()
                }
            }
        }
    } catch (ex: Exception) {
        Timber.log(Log.ERROR, "LogAppSampleApp : " + "$ex  |  ${ex.localizedMessage}")

        viewModelScope.launch {
            LoadActiveRefundTask(this@FetchDefaultRefundJob, refundTag).execute()
        }
    }
}
