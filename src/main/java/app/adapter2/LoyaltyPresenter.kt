package app.adapter2

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/**
 * Presenter of the loyalty-rewards screen. The screen loads the user (GET v1/users) through
 * FetchUserLoginCoroutine in this presenter's scope and shows the rewards it carries.
 */
class LoyaltyPresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<LoyaltyView>(dataManager, schedulerProvider)
