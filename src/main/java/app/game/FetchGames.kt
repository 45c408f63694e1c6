package app.game

import com.zalrivex.social.data.remote.model.game.GamesResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSession
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Looks up the name of the session's game (GET v1/games) and hands it, with the session, to the
 * screen that shares the session's link. A game that is not found passes a null name, so the
 * screen shares under its default title.
 */
class FetchGames(
    private val presenter: TorleLiaPresenter,
    private val session: TorleLiaSession,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = presenter.dataManager.fetchGames()
            val games = (response?.body() as GamesResponse?)?.data
            val game = games?.firstOrNull { it.id == session.idGame }
            presenter.viewRef?.onGamesLoaded(game?.name, session)
        } catch (e: Exception) {
            presenter.viewRef?.showErrorFromThrowable(e)
        }
    }
}
