/*
 * Loads the user's refund accounts, stores the first active one as the current refund account in
 * preferences, and hands the full list to the presenter. The presenter's data manager serves both
 * the network call and the preference writes. Failures are reported through the view: as a server
 * or HTTP message for error responses, or as the thrown exception otherwise.
 */
package app.refund

import kotlinx.coroutines.CoroutineScope
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.refund.RefundResultsResponse
import org.json.JSONObject
import timber.log.Timber

/**
 * Implementing the suspend function type lets an instance be passed wherever a suspend block
 * taking a CoroutineScope is expected. invoke ignores the scope and delegates to run.
 */
class RefundFetchCoroutine(private val repository: AccountPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val response = repository.dataManager.fetchRefunds()
            // Progress is hidden as soon as the call returns, before the response is inspected.
            if (repository.getViewRef() != null) {
                (repository.getViewRef() as BaseActivity).showNonCancelableProgress(false)
            }
            // The same data manager object is cast to its preferences interface, so the cast fails
            // if it does not implement PreferencesHelper.
            val prefs = repository.dataManager as PreferencesHelper
            if (response != null) {
                var message: String? = null
                val accountResult = response.body() as RefundResultsResponse?
                if (response.code() == 200 && accountResult != null && accountResult.ok) {
                    val data = response.body() as RefundResultsResponse?
                    if (data != null) {
                        val accounts: ArrayList<RefundResult>? = data.data
                        if (accounts != null) {
                            // Only the first account whose status equals "ACTIVE" is used. When
                            // none is active, the stored selection from earlier runs is left
                            // unchanged.
                            val selectedAccount: RefundResult? =
                                accounts.firstOrNull { it: RefundResult -> it.status == "ACTIVE" }

                            if (selectedAccount != null) {
                                prefs.setCurrentAccountRefundID(selectedAccount!!.id)
                                // The wallet flag compares the bank name ignoring case. For
                                // example, "zalrivex_wallet" would also count as the wallet.
                                prefs.setCurrentAccountRefundIsWallet(
                                    selectedAccount!!.bankName.equals(
                                        "ZALRIVEX_WALLET",
                                        true
                                    )
                                )
                            }

                            // The presenter receives the whole list, inactive accounts and an
                            // empty list included, whether or not a selection was stored.
                            repository.onRefundsLoaded(
                                accounts
                            )
                        }
                    }
                } else {
                    // Unlike the bank-list loader, every error response shows a message here,
                    // because there is no account list to fall back on.
                    var jObjError: JSONObject? = null
                    try {
                        jObjError =
                            if (response.errorBody() != null) JSONObject(response.errorBody()!!.string()) else null
                        if (jObjError != null && jObjError.has("error")) {
                            val error = jObjError.getJSONObject("error")
                            if (error.has("message")) {
                                message = error.get("message").toString()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Fallback order is the JSON error message, then the HTTP status message when
                    // it is non-blank, then a generic string resource.
                    if (message != null) (repository.getViewRef() as BaseActivity?)?.showMessage(
                        message!!
                    ) else if (response.message().trim()
                            .isNotEmpty()
                    ) (repository.getViewRef() as BaseActivity?)?.showMessage(
                        response.message()
                    ) else (repository.getViewRef() as BaseActivity?)?.showMessageResId(R.string.some_error)
                }
                Timber.log(3, "LogAppClient : " + response + " ||| " + response.body() + " ||| " + response.errorBody() + " ||| " + response.raw())
            }
        } catch (e: Exception) {
            // Any exception, including a failed cast or a failure inside onRefundsLoaded, hides
            // progress, is logged at error priority and is shown to the user.
            if (repository.getViewRef() != null) {
                (repository.getViewRef() as BaseActivity).showNonCancelableProgress(false)
            }
            Timber.log(6, "LogAppClient : " + "$e  |  ${e.localizedMessage}")
            if (repository.getViewRef() != null) {
                (repository.getViewRef() as BaseActivity).showErrorFromThrowable(
                    e
                )
            }
        }
    }
}
