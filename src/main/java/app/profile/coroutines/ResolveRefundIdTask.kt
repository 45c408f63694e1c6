/*
 * Finds an existing refund account matching a RefundResult or creates one, then loads it as
 * default. On HTTP 200 with ok true, a match starts FetchDefaultRefundJob and no match launches
 * CreateRefundTask, both in viewModelScope. A failed status, a false ok or an exception shows the
 * message dialog.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfileEditPresenter

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import kotlinx.coroutines.launch

internal class ResolveRefundIdTask(
    private val refund: RefundResult,
    private val presenter: ProfileEditPresenter,
    private val screenTag: String?
) {
    private val dataManager: ApiHelper get() = presenter.dataManager

    suspend fun execute() {
        try {
            val refundResponse = dataManager.fetchRefunds()
            // A null fetchRefunds result skips everything, with no dialog.
            refundResponse?.let {
                val response = it.body()
                if (it.code() == 200 && response?.ok == true) {
                    // Same account id, or any existing wallet account when the refund goes to the wallet
                    val existingId = response.data?.find { r ->
                        r.id == refund.id || (refund.bankName.equals("ZALRIVEX_WALLET", true) && r.bankName.equals("ZALRIVEX_WALLET", true))
                    }?.id
                    if (!existingId.isNullOrBlank()) {
                        presenter.viewModelScope.launch { presenter.FetchDefaultRefundJob(existingId, screenTag) }
                    } else {
                        presenter.viewModelScope.launch { CreateRefundTask(refund, presenter, screenTag).execute() }
                    }
                } else {
                    (presenter.view as ProfileEditActivity?)?.showMessageDialog(screenTag)
                }
            }
        } catch (e: Exception) {
            Timber.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            (presenter.view as ProfileEditActivity?)?.showMessageDialog(screenTag)
        }
    }
}
