/*
 * Fetches the games list, keeps the games whose status is ACTIVE ignoring case, and hands them to
 * the account fragment held by the view model. Games for which AppUtils.getBenchmarkType returns 2
 * are kept only when dataManager.isBenchmark() is true, and all others pass. A non-empty result
 * also sets the coming-game flag to false, while an empty one changes nothing. The response is
 * then logged, and exceptions are caught and logged.
 */
package app.account

import network.body
import network.errorBody

import android.util.Log
import app.util3.AppUtils
import logging.AppLogger
import com.zalrivex.social.data.remote.model.game.Game
import com.zalrivex.social.data.remote.model.game.GamesResponse
import com.zalrivex.social.views.main.ui.account.AccountFragment

suspend fun fetchGames(viewModel: AccountViewModel) {
    try {
        // A null response ends the call early, before any logging.
        val res = viewModel.dataManager.fetchGames() ?: return

        // The body is cast without checking the HTTP code, unlike the earnings fetch.
        val response = res.body as GamesResponse?
        val gamesList: ArrayList<Game> = ArrayList<Game>()

        if (response != null) {
            val data: List<Game?>? = response.data
            if (data != null) {
                if (gamesList.isEmpty()) {
                    for (game: Game? in data) {
                        // A null element throws at the !!, and the whole list is abandoned in the
                        // catch below.
                        if (game!!.status.equals("ACTIVE", true)) {
                            val benchMarkType = AppUtils.getBenchmarkType(game.name)
                            if (benchMarkType != null && benchMarkType == 2) {
                                if (viewModel.dataManager.isBenchmark()) {
                                    gamesList.add(game)
                                }
                            } else {
                                gamesList.add(game)
                            }
                        }
                    }
                }
            }
        }

        if (!gamesList.isEmpty()) {
            viewModel.dataManager.setComingGame(false)
            // With no view, the games are not shown but the flag above is already cleared.
            val view = viewModel.getViewRef()
            if (view != null) {
                (view as AccountFragment).showGames(gamesList)
            }
        }

        AppLogger.instance.log(
            Log.DEBUG, ("LogAppSample : " +
                    (((("" + res)
                            + " ||| ") + res.body)
                            + " ||| ") + res.errorBody
                    + " ||| " + res.raw()), *arrayOf<Any>())
    } catch (e: Exception) {
        AppLogger.instance.log(
            Log.ERROR,
            ("LogAppSample : " + "${e}${"  |  "}${e.localizedMessage}"),
            *arrayOf<Any>()
        )
    }
}
