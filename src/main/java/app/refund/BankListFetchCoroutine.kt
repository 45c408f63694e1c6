/*
 * Loads the list of refund banks and decides what the accounts screen shows next, using the
 * presenter's data manager for the call and its view reference for UI output. The caller passes in
 * the user's existing refund accounts, and bank images are copied into those accounts in place.
 * With no accounts, the user gets a dialog of active banks, or an error message if the call fails.
 * With accounts, the accounts list is shown whether the bank call succeeds or not.
 */
package app.refund

import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.refund.RefundBank
import com.zalrivex.social.data.remote.model.refund.RefundBanksResponse
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.accounts.AccountsActivity
import org.json.JSONObject
import timber.log.Timber

class BankListFetchCoroutine(
    private val repository: AccountPresenter,
    private val accounts: ArrayList<RefundResult>
) {
    /**
     * The progress indicator is hidden on every path except a null response. UI calls are skipped
     * when the view reference is null.
     */
    suspend fun run() {
        try {
            val response = repository.dataManager.fetchRefundBanks()
            // Hiding progress before any response checks means the spinner stops whether the
            // response is a success or an error.
            if (repository.getViewRef() != null) {
                (repository.getViewRef() as BaseActivity).showNonCancelableProgress(false)
            }
            if (response != null) {
                var message: String? = null
                val banksResponse = response.body() as RefundBanksResponse?
                if (response.code() == 200 && banksResponse != null && banksResponse.ok) {
                    val banks = ArrayList<RefundBank>()
                    val data = (response.body() as RefundBanksResponse).data
                    if (data != null) {
                        banks.addAll(data)
                    }
                    if (!banks.isEmpty()) {
                        // Fill in missing account images from the matching bank
                        for (account in accounts) {
                            // Banks match on exact name equality, and with duplicate names the
                            // first bank in the list wins.
                            val foundBank = banks.firstOrNull { it.name == account.bankName }

                            val bankImg = foundBank?.img?.trim()?.toString()
                            if (bankImg == null || bankImg!!.isEmpty()) continue
                            // An account that already has a non-blank image keeps it. For example,
                            // an account with a null image and a matching bank whose img is
                            // "a.png" ends up with "a.png".
                            if (account.bankImg != null && account.bankImg!!.trim()
                                    .isNotEmpty()
                            ) continue
                            account.bankImg = foundBank!!.img
                        }
                    }

                    // If both lists are empty, nothing is shown after the progress is hidden.
                    if (accounts.isEmpty() && !banks.isEmpty()) {
                        val banksFiltered = ArrayList<RefundBank>()
                        for (x in banks) {
                            // Only banks whose status equals "ACTIVE" exactly, case-sensitive, are
                            // offered in the dialog.
                            if (x.status.equals("ACTIVE")) {
                                banksFiltered.add(x)
                            }
                        }

                        (repository.getViewRef() as AccountsActivity?)?.showAccountDialog(
                            banksFiltered
                        )
                    } else if (!accounts.isEmpty()) {
                        (repository.getViewRef() as AccountsActivity?)?.showAccounts(accounts)
                    }
                } else {
                    // A failed bank call is reported only when the user has no accounts. Otherwise
                    // their accounts are still displayed.
                    if (accounts.isEmpty()) {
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

                        // The message falls back from the server's JSON message, to the HTTP
                        // status message when it is non-blank, to a generic string resource.
                        if (message != null) (repository.getViewRef() as BaseActivity?)?.showMessage(
                            message!!
                        ) else if (response.message().trim()
                                .isNotEmpty()
                        ) (repository.getViewRef() as BaseActivity?)?.showMessage(
                            response.message()
                        ) else (repository.getViewRef() as BaseActivity?)?.showMessageResId(R.string.some_error)
                    } else {
                        (repository.getViewRef() as AccountsActivity?)?.showAccounts(accounts)
                    }
                }
                // Priority 3 is Android's debug level.
                Timber.log(3, "LogAppClient : " + response + " ||| " + response.body() + " ||| " + response.errorBody() + " ||| " + response.raw())
            }
        } catch (e: Exception) {
            // An exception from the call or its handling splits the same way as an error response:
            // error UI with no accounts, the accounts list otherwise.
            if (accounts.isEmpty()) {
                if (repository.getViewRef() != null) {
                    (repository.getViewRef() as BaseActivity).showNonCancelableProgress(false)
                }
                if (repository.getViewRef() != null) {
                    (repository.getViewRef() as BaseActivity).showErrorFromThrowable(
                        e
                    )
                }
            } else {
                if (repository.getViewRef() != null) {
                    (repository.getViewRef() as BaseActivity).showNonCancelableProgress(false)
                    (repository.getViewRef() as AccountsActivity).showAccounts(accounts)
                }
            }
            // Priority 6 is Android's error level.
            Timber.log(6, "LogAppClient : " + "$e  |  ${e.localizedMessage}")
        }
    }
}
