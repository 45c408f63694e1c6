/*
 * Starts order loading only when the data manager reports a connection, turning the refresh
 * indicator on before launching the fetch in viewModelScope. Group orders go to FetchOrderGroup
 * and single orders go to the extension fetch. When offline, the connected_error message is shown
 * and no fetch is launched.
 */
package app.orders

import androidx.lifecycle.viewModelScope
import scheduler.SchedulerProvider
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import kotlinx.coroutines.launch

class OrderPackagesPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<OrderActivityHost>(
    dataManager, schedulerProvider
) {


    fun loadOrderPackages(idOrder: String, isGroup: Boolean) {
        if (dataManager.connect.connected) {
            if (isGroup) {
                (getViewRef() as OrderPackagesActivity?)?.setRefreshing(true)
                viewModelScope.launch { FetchOrderGroup(this@OrderPackagesPresenter, idOrder).execute() }
            } else {
                (getViewRef() as OrderPackagesActivity?)?.setRefreshing(true)
                viewModelScope.launch { FetchOrderPackagesCoroutine(idOrder) }
            }
        } else {
            (getViewRef() as BaseActivity?)?.showMessageResId(R.string.connected_error)
        }
    }
}
