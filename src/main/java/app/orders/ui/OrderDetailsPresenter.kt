package app.orders.ui

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider

/**
 * Presenter of the order-tracking screen: fetches the order again (GET v1/order/group/{id} or
 * v1/order/personal/{id}) so its tracking states are current.
 */
class OrderDetailsPresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<OrderDetailsView>(dataManager, schedulerProvider) {

    fun fetchOrder(id: String, isGroup: Boolean) {
        (viewRef as OrderDetailsActivity?)?.setRefreshing(true)
        viewModelScope.launch {
            if (isGroup) {
                FetchOrderGroupCoroutine(this@OrderDetailsPresenter, id).run()
            } else {
                FetchOrderPersonalCoroutine(this@OrderDetailsPresenter, id).run()
            }
        }
    }
}
