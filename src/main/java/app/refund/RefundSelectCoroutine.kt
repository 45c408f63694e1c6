/*
 * Refreshes which refund account is the current one in preferences by fetching the accounts and
 * storing the first active one. Unlike RefundFetchCoroutine, it shows no messages and does not
 * pass the list to the presenter. Its only UI effect is hiding the progress indicator.
 */
package app.refund

import app.ui.base.BaseActivity
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.refund.RefundResultsResponse
import timber.log.Timber

class RefundSelectCoroutine(private val repository: AccountPresenter) {
    suspend fun run() {
        try {
            val response = repository.dataManager.fetchRefunds()

            // Progress is hidden only inside this branch or the catch block, so a null response
            // leaves the indicator as it was.
            if (response != null) {
                val accountResult = response.body() as RefundResultsResponse?
                if (response.code() == 200 && accountResult != null && accountResult.ok) {
                    val data = response.body() as RefundResultsResponse?
                    if (data != null) {
                        val accounts: ArrayList<RefundResult>? = data.data
                        if (accounts != null) {
                            val selectedAccount: RefundResult? =
                                accounts.firstOrNull { it: RefundResult -> it.status == "ACTIVE" }

                            if (selectedAccount != null) {
                                val prefs = repository.dataManager as PreferencesHelper
                                prefs.setCurrentAccountRefundID(selectedAccount!!.id)
                                // The wallet flag is true when the bank name matches the wallet
                                // name, ignoring case.
                                prefs.setCurrentAccountRefundIsWallet(
                                    selectedAccount!!.bankName.equals(
                                        "ZALRIVEX_WALLET",
                                        true
                                    )
                                )
                            }
                        }
                    }
                }

                // Progress is hidden only after the preferences are written, so the indicator
                // stays up until the selection is saved.
                val baseActivity = repository.getViewRef() as BaseActivity?
                baseActivity?.showNonCancelableProgress(false)
                Timber.log(3, "LogAppClient : " + response + " ||| " + response.body() + " ||| " + response.errorBody() + " ||| " + response.raw())
            }
        } catch (e: Exception) {
            // Exceptions are logged and end the progress, but nothing is shown to the user.
            Timber.log(6, "LogAppClient : " + "$e  |  ${e.localizedMessage}")
            val baseActivity = repository.getViewRef() as BaseActivity?
            baseActivity?.showNonCancelableProgress(false)
        }
    }
}
