/*
 * Tests the rush game's lobby, start, playing and winners screens against a server that all tests
 * of the class share, so each test can see the state left by the ones before it. The helpers read
 * the running session and join players through the API, the way other phones would. A test can
 * thus build up a session's state before it opens the screen that shows it. The winners test
 * reuses the session started earlier when one is running, and posts its own otherwise.
 */
package com.zalrivex.social.jobs

import android.content.Intent
import app.ui.binding.ProfileBinding
import com.zalrivex.social.JobTest
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSession
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaPlayingActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rush game; the tests share this class's server, in name order (lobby, start, winners). */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RushGameTest : JobTest() {

    /**
     * Explicit intent for the given screen class, from the application context.
     */
    private fun intent(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls)

    private val api get() = dataManager as ApiHelper

    /**
     * The running session, or null when the server's reply carries no data.
     */
    private fun running(): TorleLiaSession? = runBlocking { api.fetchTorleLiaSession()!!.body()!!.data }

    /** A friend opens the shared link and joins, from another phone. */
    private fun join(session: String, phone: String) =
        runBlocking { api.postTorleLiaSessionUpdate(session, TorleLiaRequest("Friend $phone", phone)) }

    @Test
    fun lobbyListsTheGamesProducts() {
        signIn()
        // the account tab's row of the rush game opens its lobby
        val open = openGameFromAccountTab("Rush")
        // The intent from the account tab's row must target the lobby, and the lobby is then built
        // from that same intent.
        assertEquals(TorleLiaActivity::class.java.name, open.component!!.className)
        val lobby = Robolectric.buildActivity(TorleLiaActivity::class.java, open).setup().get()
        settle()
        // the sold-out product is left out
        assertEquals(1, lobby.adapter.itemCount)
        assertTrue(texts(lobby.binding.recyclerList).any { it.contains("Phone charger") })
    }

    @Test
    fun startedSessionPlaysWithItsPlayersAndTime() {
        signInWithProfile()
        // The product id extra passed here is the one the server's session must carry after the
        // start.
        val start = Robolectric.buildActivity(TorleLiaStartActivity::class.java,
            intent(TorleLiaStartActivity::class.java).putExtra("INTENT_GAME_ID", "game-rush")
                .putExtra("INTENT_GAME_PRODUCT_ID", "rp-1").putExtra("INTENT_GAME_NAME", "Rush")).setup().get()
        settle()
        // Tapping the follow container starts the session on the server.
        tap((start.binding as ProfileBinding).followContainer)
        // Settles until the server's session has its short link, and then settles once more before
        // the session is read.
        settle(10000) { running()?.dynamicLink != null }
        settle()
        val session = running()!!
        assertEquals("rp-1", session.idProduct)
        // the session is shared through its short link, which leads to the session
        val link = session.dynamicLink!!
        assertTrue(link, link.startsWith("https://share.example/"))
        // The deep link's last path segment is the session id, so opening it leads to this
        // session.
        assertEquals(session.id, deepLink(link).lastPathSegment)
        val next = shadowOf(start).nextStartedActivity
        assertEquals(TorleLiaPlayingActivity::class.java.name, next.component!!.className)
        // The friend joins before the playing screen is built, so the screen's first loads already
        // include them.
        join(session.id!!, "911000050")
        val playing = Robolectric.buildActivity(TorleLiaPlayingActivity::class.java, next).setup().get()
        settle(3000)
        // Exactly one player row, and it is the friend who joined.
        assertEquals(1, playing.binding.list.adapter!!.itemCount)
        assertTrue(texts(playing.binding.list).any { it.contains("Friend 911000050") })
        // 2 of 3 places left; the countdown runs (minutes shown)
        assertTrue(playing.binding.labelOne.text.startsWith("2 "))
        // The countdown label must hold some text; its exact value depends on the time.
        assertTrue(playing.binding.labelEight.text.isNotBlank())
    }

    @Test
    fun winnersListTheSessionsWinners() {
        signIn()
        // Reuses the session left by the earlier start test, or posts one for game-rush and
        // product rp-1 when none is running.
        val session = running() ?: runBlocking {
            api.postTorleLiaSession("game-rush", "rp-1", TorleLiaRequest("Owner", "911000001"))!!.body()!!.data!!
        }
        // Three other phones join the session before the winners screen opens.
        listOf("911000060", "911000061", "911000062").forEach { join(session.id!!, it) }
        val me = runBlocking { api.fetchUserLogin()!!.body()!!.data!! }
        val winners = Robolectric.buildActivity(TorleLiaWinnersActivity::class.java,
            intent(TorleLiaWinnersActivity::class.java).putExtra("INTENT_GAME_ID", "game-rush")).setup().get()
        settle()
        // The winners list has one row, and that row carries the signed-in user's first name, even
        // though three others joined.
        assertEquals(1, winners.adapter.itemCount)
        assertTrue(texts(winners.binding.root).any { it.contains(me.firstName!!) })
    }
}
