package walkthrough

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/** View model of a walkthrough page; the page binds it and reads nothing from it. */
class WalkthroughBackViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<BaseFragment>(dataManager, schedulerProvider)
