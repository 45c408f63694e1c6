/*
 * View model that drives the benchmark screen. It checks connectivity, then launches the coroutine
 * fetches for the selected tab, and it also handles a repeated tap on the current tab. Results
 * flow back through the activity held in viewRef.
 */
package telnolor

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider

class TelnoLorPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<BasePresenter>(dataManager, schedulerProvider) {

    var isLoading = false
    var isFirstLoad = false

    fun loadBenchmark(tab: Int, page: Int, idGame: String) {
        if (!dataManager.connect.isConnected) {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.msg_error_wf)
            // Nothing is launched while offline.
            return
        }
        // User stats are only loaded together with the first page
        if (page <= 1) {
            // fetchUser runs in its own coroutine, in parallel with the tab's job below; for tab 2
            // on page 1 this means tab 1's first history page is loaded as well.
            viewModelScope.launch { fetchUser(idGame, tab) }
        }
        when (tab) {
            1 -> viewModelScope.launch { TelnoLorHistoryJob(this@TelnoLorPresenter, idGame, page, true).run() }
            2 -> viewModelScope.launch { TelnoLorLevelsJob(this@TelnoLorPresenter, idGame, page).run() }
            else -> viewModelScope.launch { fetchProducts(idGame, page) }
        }
    }

    /**
     * Scrolls the list back to the top when it is already in mode 1 and not empty,
     * otherwise switches to mode 1 and reloads.
     */
    fun handleTabReselect() {
        val view = (viewRef as TelnoLorActivity?) ?: return
        // An empty list in mode 1 falls through to the reload, the same as any other mode.
        if (view.listMode == 1 && view.linearAdapter.items.size >= 1) {
            if (view.listMode == 1) {
                try {
                    view.binding.recyclerView.smoothScrollToPosition(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }
        view.listMode = 1
        view.resetAndLoad()
    }
}
