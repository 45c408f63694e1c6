package telnolor

import com.zalrivex.social.data.remote.model.telnoLor.GameUser
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorChallenge
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistory
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct

/**
 * The benchmark game screen (TelnoLorActivity) as TelnoLorPresenter reports to it (also read as
 * TelnoLorNavigator and TelnoLorView): loading, the player's stats and each tab's page of results.
 */
interface BasePresenter {
    fun setLoadingVisible(boolean: Boolean)
    fun showUserStats(gameUser: GameUser, userGames: ArrayList<TelnoLorProduct>?)
    fun showProductResults(p: Int, p0: ArrayList<TelnoLorChallenge>)
    fun showHistoryResults(p: Int, p0: ArrayList<TelnoLorHistory>)
    fun showGridResults(p: Int, p0: ArrayList<TelnoLorProduct>)
}
