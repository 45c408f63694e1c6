package orders

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/**
 * View model of the orders tab. The lists load through their own presenters; this one gives the
 * tab its stored settings (group-orders toggle, guide flags), also read as preferences.
 */
class OrdersViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<FragmentHost>(dataManager, schedulerProvider) {

    val preferences: DataManager get() = dataManager
}
