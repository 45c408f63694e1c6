package app.game

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSession
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger
import scheduler.SchedulerProvider

/**
 * Presenter of the rush game's start and playing screens. loadSession starts a session on a
 * product (POST v1/games/{game_id}/product/{product_id}); a session without its share link gets
 * one (onShareLinkCreated, PUT v1/games, retried until the host keeps it); the playing screen
 * polls the running session through fetchGame once setReady has marked it ready.
 */
class TorleLiaPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<TorleLiaView>(dataManager, schedulerProvider) {

    @set:JvmName("assignReady")
    var isReady = false
    @set:JvmName("assignRetryVisible")
    var isRetryVisible = false

    fun setReady(ready: Boolean) {
        isReady = ready
        if (ready) viewRef?.loadGame()
    }

    /** One poll of the player's running session; the host keeps one session per player. */
    fun fetchGame(gameId: String, productId: String) {
        if (!isReady) return
        viewModelScope.launch { FetchTorleLiaSessionCoroutine(this@TorleLiaPresenter, false).run() }
    }

    fun loadSession(gameId: String, productId: String) {
        viewRef?.setProgressVisible(true)
        viewModelScope.launch {
            try {
                val request = TorleLiaRequest(dataManager.currentUserNameFirst, dataManager.currentUserPhoneNo)
                val response = dataManager.postTorleLiaSession(gameId, productId, request)
                viewRef?.setProgressVisible(false)
                val body = response?.body() as TorleLiaSessionResponse?
                val session = body?.data
                if (response?.code() == 200 && body != null && body.ok && session != null) {
                    viewRef?.onSessionStarted()
                    if ((session.dynamicLink ?: "").trim().isEmpty()) viewRef?.showSessionWithoutLink(session)
                    else viewRef?.setGameSession(session)
                } else {
                    val message = response?.message()
                    if (!message.isNullOrBlank()) viewRef?.showMessage(message) else viewRef?.showMessage(R.string.some_error)
                }
            } catch (e: Exception) {
                viewRef?.setProgressVisible(false)
                AppLogger.instance.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
                viewRef?.showErrorFromThrowable(e)
            }
        }
    }

    fun onShareLinkCreated(link: String, session: TorleLiaSession?) {
        if (session == null) return
        viewModelScope.launch { UpdateTorleLiaLinkCoroutine(this@TorleLiaPresenter, session, link).run() }
    }

    fun setRetryVisible(visible: Boolean) {
        isRetryVisible = visible
        viewRef?.setLoading(false)
    }

    fun retryUpdateLink(link: String, session: TorleLiaSession) {
        viewModelScope.launch {
            delay(3000)
            UpdateTorleLiaLinkCoroutine(this@TorleLiaPresenter, session, link).run()
        }
    }
}
