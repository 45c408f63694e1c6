package app.order.fetch

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.util3.AppUtils
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.order.OrderActivity
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider

/**
 * Presenter of the order page (TYPE_VIEW_MODEL_ORDER), also named OrderPresenter by the fetch
 * coroutines: loads one personal or group order and hands it to OrderActivity.
 */
class MainViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<OrderView>(dataManager, schedulerProvider) {

    /** Fetches the order; a group order through GET v1/order/group/{id}, else the personal one. */
    fun refreshOrder(orderId: String, isGroup: Boolean) {
        (viewRef as OrderActivity?)?.setLoading(true)
        viewModelScope.launch {
            if (isGroup) {
                FetchOrderGroupCoroutine(this@MainViewModel, orderId).run()
            } else {
                FetchOrderPersonalCoroutine(this@MainViewModel, orderId).run()
            }
        }
    }

    /** The map sheet's confirm: directions to the order's delivery point in the maps app. */
    fun choseAddress(deliveryLocation: LocationValue?) = AppUtils.openInMaps(viewRef as OrderActivity?, deliveryLocation)
}
