package app.video

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

/** View model of the product video player; the play position is kept in the DataManager (posPlay). */
class VideoViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<VideoHost>(dataManager, schedulerProvider)
