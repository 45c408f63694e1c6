/*
 * Checks the connection flag before any request, then launches on viewModelScope, so the call is
 * cancelled when the view model is cleared. Results and failures go back through viewRef, which
 * may be null by the time the response arrives, and then nothing is shown.
 */
package app.telberio

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaWinnersResponse
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity
import kotlinx.coroutines.launch
import logging.AppLogger
import scheduler.SchedulerProvider
import torlelia.TorleLiaHost

/**
 * Presenter of the game winners screen: loads one page of a game's winners
 * (GET v1/games/{id}/winners) and hands it to the screen, which appends it.
 */
class TorleLiaWinnersPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<TorleLiaHost>(dataManager, schedulerProvider) {

    fun loadWinners(page: Int, gameId: String) {
        // Offline, no request is made and the screen only gets the check-internet message.
        if (!dataManager.connect.get()) {
            viewRef?.showMessageResId(R.string.check_internet)
            return
        }
        viewModelScope.launch {
            try {
                // Each page asks for 10 winners, with the page number passed through unchanged
                // from the caller.
                val response = dataManager.fetchTorleLiaWinners(gameId, null, null, page, 10)
                // A 200 with ok but no data list still calls showWinners, with an empty list.
                val body = response?.body() as TorleLiaWinnersResponse?
                if (response?.code() == 200 && body != null && body.ok) {
                    (viewRef as TorleLiaWinnersActivity?)?.showWinners(page, body.data ?: ArrayList())
                } else {
                    val message = response?.message()
                    // A missing or blank status text falls back to the generic error string.
                    if (!message.isNullOrBlank()) viewRef?.showMessage(message) else viewRef?.showMessageResId(R.string.some_error)
                }
            } catch (e: Exception) {
                // Level 6 is Log.ERROR; the exception is then handed to the screen's error
                // display.
                AppLogger.instance.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
                viewRef?.showErrorFromThrowable(e)
            }
        }
    }
}
