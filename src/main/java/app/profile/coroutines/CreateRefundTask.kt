/*
 * Creates a refund account on the server from a RefundResult's holder name, bank name and account,
 * then loads it as the default. Success needs HTTP 200, ok true and a non-blank returned id, and
 * it starts FetchDefaultRefundJob in viewModelScope. A failed status, a false ok, a blank id or an
 * exception shows the view's message dialog.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfileEditPresenter

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.refund.RefundRequest
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import kotlinx.coroutines.launch

internal class CreateRefundTask(
    private val refund: RefundResult,
    private val presenter: ProfileEditPresenter,
    private val screenTag: String?
) {
    private val dataManager: ApiHelper get() = presenter.dataManager

    suspend fun execute() {
        try {
            val request = RefundRequest().also {
                it.accountHolderName = refund.handlerName
                it.bankName = refund.bankName
                it.bankAccount = refund.bankAccount
            }

            val created = dataManager.postRefund(request)
            // If postRefund returns null, nothing runs and no dialog is shown.
            created?.let {
                val response = it.body()
                // Both checks must pass; a 200 with ok false or null still counts as failure.
                if (it.code() == 200 && response?.ok == true) {
                    val refundId = response.data?.id
                    if (!refundId.isNullOrBlank()) {
                        // The launched job runs apart from this call, so its errors are not caught
                        // below.
                        presenter.viewModelScope.launch { presenter.FetchDefaultRefundJob(refundId, screenTag) }
                    } else {
                        (presenter.view as ProfileEditActivity?)?.showMessageDialog(screenTag)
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
