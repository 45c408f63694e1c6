package app.guide

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/**
 * Presenter of one wallet transaction's detail page. The page reads only the data manager (the
 * current currency) through it.
 */
class TransactionPresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<TransactionView>(dataManager, schedulerProvider)
