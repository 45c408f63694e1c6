/*
 * Loads the player's game stats and shows them. When a tab other than 1 is active, it also starts
 * loading the first page of tab 1's history. Failures are only logged: unlike the product and
 * market fetches, no message is shown to the user. FetchUserLambda runs fetchUser as a suspend
 * function object and does nothing when its game id is null.
 */
package telnolor

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.ArrayList
import kotlin.coroutines.Continuation

internal suspend fun TelnoLorPresenter.fetchUser(gameId: String, tab: Int) {
    try {
        val response = dataManager.fetchGameUser(gameId)
        response?.let {
            val body = it.body()
            (viewRef as TelnoLorActivity?)?.setLoadingVisible(false)
            if (it.code() == 200 && body != null && body.ok) {
                val user = body.data
                if (user != null) {
                    // Example: with tab 2 this starts a history job for page 1 in its own
                    // coroutine, so showUserStats below does not wait for it; tab 1 skips it,
                    // since that tab loads its own history.
                    if (tab != 1) {
                        // Also load the first page of tab 1 when another tab is open
                        viewModelScope.launch { TelnoLorHistoryJob(this@fetchUser, gameId, 1, false).run() }
                    }
                    (viewRef as TelnoLorActivity?)?.showUserStats(user, ArrayList())
                }
            }
            val concat = "$response ||| $body ||| ${it.errorBody()} ||| ${it.raw()}"
            Timber.log(Log.DEBUG, "LogAppDemo : $concat")
        }
    } catch (e: Exception) {
        (viewRef as TelnoLorActivity?)?.setLoadingVisible(false)
        val logMsg = "$e  |  ${e.localizedMessage}"
        Timber.log(Log.ERROR, "LogAppDemo : $logMsg")
    }
}

/** fetchUser as the coroutine object its callers launch (the benchmark dialog's reward claim). */
class FetchUserLambda(
    private val presenter: TelnoLorPresenter,
    private val gameId: String?,
    private val tab: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        gameId?.let { presenter.fetchUser(it, tab) }
    }
}
