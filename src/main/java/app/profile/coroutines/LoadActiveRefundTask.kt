/*
 * Fetches the refund entries and stores the first one with status ACTIVE in the data manager, as
 * the current refund id and a wallet flag. Once any response arrives, the message dialog is shown
 * whether or not an active entry was found; an exception shows it too.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfileEditPresenter

import timber.log.Timber
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.profileEdit.ProfileEditActivity

internal class LoadActiveRefundTask(
    private val presenter: ProfileEditPresenter,
    private val screenTag: String?
) {
    private val dataManager: DataManager get() = presenter.dataManager

    suspend fun execute() {
        try {
            val refundResponse = dataManager.fetchRefunds()
            // A null fetchRefunds result skips everything, including the dialog.
            refundResponse?.let {
                val response = it.body()
                if (it.code() == 200 && response?.ok == true) {
                    response.data?.let { arr ->
                        val active = arr.find { item -> item.status == "ACTIVE" }
                        active?.let { item ->
                            dataManager.currentAccountRefundID = item.id
                            // True only when the bank name is non-null and equals ZALRIVEX_WALLET
                            // ignoring case; a null name gives false.
                            dataManager.currentAccountRefundIsWallet =
                                item.bankName?.equals("ZALRIVEX_WALLET", ignoreCase = true) == true
                        }
                    }
                }
                (presenter.view as ProfileEditActivity?)?.showMessageDialog(screenTag)
                Timber.log(3, "LogAppZalriVex : $it ||| $response ||| ${it.errorBody()} ||| ${it.raw()}")
            }
        } catch (e: Exception) {
            Timber.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            (presenter.view as ProfileEditActivity?)?.showMessageDialog(screenTag)
        }
    }
}
