package app.refer.share

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/** View model of the referral share screen: the screen builds and shares the link itself. */
class ReferShareViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<ReferShareHandler>(dataManager, schedulerProvider)
