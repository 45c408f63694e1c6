package app.refund

import com.zalrivex.social.data.remote.model.refund.RefundBank
import com.zalrivex.social.data.remote.model.refund.RefundResult

/**
 * The refund-accounts screen as AccountPresenter's view: the accounts, the add-account dialog with
 * the banks to choose from, the account chosen, and the progress and messages BaseActivity shows.
 * AccountsActivity implements it.
 */
interface AccountView {
    fun showAccounts(accounts: ArrayList<RefundResult>)

    fun showAccountDialog(accounts: ArrayList<RefundBank>)

    fun saveSelectedAccount(accountRefund: RefundResult)

    fun showNonCancelableProgress(isCanceled: Boolean)

    fun showMessageResId(message: Int)
}
