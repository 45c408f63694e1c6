package app.refer

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/**
 * View model of the referral landing: the referral form and its update (DataManager.onUserAgent)
 * and the sign-in sheet report to it as TYPE_VIEW_MODEL_REFER.
 */
class ReferViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<ReferHandler>(dataManager, schedulerProvider)
