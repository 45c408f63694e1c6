package app.cart.view

import app.ui.base.BaseViewModel
import cart.CartNavigator
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/**
 * View model of the cart tab. It holds no state of its own: the tab titles read the cart counts
 * straight from dataManager, and each page has its own presenter.
 */
class CartViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<CartNavigator>(dataManager, schedulerProvider)
