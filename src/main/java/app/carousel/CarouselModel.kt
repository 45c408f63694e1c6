package app.carousel

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.walkthrough.WalkthroughActivity
import scheduler.SchedulerProvider

/** View model of the first-open walkthrough: moves its pager on. */
class CarouselModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<WalkthroughActivity>(dataManager, schedulerProvider) {

    /** Shows the next page; on the last page it stays there. */
    fun advance() {
        val pager = viewRef?.binding?.pager ?: return
        val count = pager.adapter?.count ?: return
        if (pager.currentItem < count - 1) pager.currentItem = pager.currentItem + 1
    }
}
