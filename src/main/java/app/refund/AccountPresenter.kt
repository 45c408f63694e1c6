package app.refund

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.refund.RefundResult
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider

/**
 * Presenter of the refund (bank) accounts screen: the accounts with their banks' images, adding an
 * account and making one the default (GET v1/refund_account, GET v1/banks, POST v1/refund_account,
 * PUT v1/refund_account/default/{id}).
 */
class AccountPresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<AccountView>(dataManager, schedulerProvider) {

    /** The data manager under the name the add-account dialog reads it by. */
    val repository: DataManager get() = dataManager

    /** The refund accounts arrived: fill in their banks' images, then show them. */
    fun onRefundsLoaded(accounts: ArrayList<RefundResult>) {
        viewModelScope.launch { BankListFetchCoroutine(this@AccountPresenter, accounts).run() }
    }

    /** Add an account: load the banks and open the add-account dialog with the active ones. */
    fun onClick() {
        if (dataManager.connect.get()) {
            viewRef?.showNonCancelableProgress(true)
            viewModelScope.launch { BankListFetchCoroutine(this@AccountPresenter, ArrayList()).run() }
        } else {
            viewRef?.showMessageResId(R.string.message_network_not_available)
        }
    }

    /** Makes the chosen (or newly added) account the default refund account. */
    fun saveAccount(account: RefundResult) {
        viewRef?.showNonCancelableProgress(true)
        viewModelScope.launch { setDefaultRefund(this@AccountPresenter, account) }
    }

    companion object {
        /** A default-account change ended without a new account: hide its progress. */
        @JvmStatic
        fun onRefundFinished(presenter: AccountPresenter) {
            (presenter.viewRef as BaseActivity?)?.showNonCancelableProgress(false)
        }
    }
}
