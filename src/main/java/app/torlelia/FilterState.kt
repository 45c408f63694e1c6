package app.torlelia

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.rating.RatingDriverRequest
import com.zalrivex.social.views.main.MainActivity
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider

/**
 * View model of MainActivity (TYPE_VIEW_MODEL_MAIN). The start sync, the user refresh and the
 * driver rating run on it and report back to the activity held in viewRef.
 */
class FilterState(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<MainViewCallback>(dataManager, schedulerProvider) {

    fun submitRating(request: RatingDriverRequest) {
        viewModelScope.launch { RatingDriverPoster(this@FilterState, request).post(this) }
    }

    companion object {
        /**
         * The server refused the stored session: the user is signed out and the start goes on as
         * for a signed-out user.
         */
        fun handleUnauthorized(presenter: FilterState) {
            presenter.dataManager.logoutClear()
            (presenter.getViewRef() as MainActivity?)?.checkAppStateAndNavigate()
        }
    }
}
