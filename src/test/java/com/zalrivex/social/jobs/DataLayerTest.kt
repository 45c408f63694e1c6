/*
 * Calls the data manager directly inside runBlocking, with no screen involved. It checks that a
 * login token is stored and sent on later calls, that error responses and network failures reach
 * the caller, and what logoutClear keeps and clears.
 */
package com.zalrivex.social.jobs

import com.zalrivex.social.JobTest
import com.zalrivex.social.data.local.prefs.AppPreferencesHelper
import com.zalrivex.social.data.remote.model.login.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

/** The data layer as App's Dagger graph joins it: AppDataManager over AppApiHelper and the preferences. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest : JobTest() {

    @Test
    fun storedTokenIsKeptAndCarriedByLaterCalls() = runBlocking {
        // Before any login, the account call is refused with 401.
        assertEquals(401, dataManager.fetchUserLogin()!!.code())
        val login = dataManager.postLogin(LoginRequest(null, "secret1", "911000001", "ET"))!!
        dataManager.setAccessToken(login.body()!!.data!!.token)
        // A new preferences helper on "JJ_MALL_PREFS" reads the same token back, so the token was
        // persisted.
        assertEquals(login.body()!!.data!!.token, AppPreferencesHelper(RuntimeEnvironment.getApplication(), "JJ_MALL_PREFS").accessToken)
        assertEquals("911000001", dataManager.fetchUserLogin()!!.body()!!.data!!.phone)
    }

    @Test
    fun errorsComeBackToTheCaller() = runBlocking {
        val refused = dataManager.postLogin(LoginRequest(null, "wrong", "911000001", "ET"))!!
        assertEquals(401, refused.code())
        // The error body is readable and contains "message".
        assertTrue(refused.errorBody()!!.string().contains("message"))
        server.stop()
        try {
            dataManager.fetchUserLogin()
            throw AssertionError("an unreachable server must fail the call")
        } catch (expected: IOException) {
        } finally {
            // Restarting the server in finally gives later tests a running server whether or not
            // the call threw.
            serve()
        }
    }

    @Test
    fun logoutClearKeepsTheAppConfigAndClearsTheSession() {
        signIn()
        dataManager.setVersionSupported(230)
        dataManager.supportPhone = 900000000
        // logoutClear keeps versionSupported and supportPhone but drops the access token and the
        // logged-in state.
        dataManager.logoutClear()
        assertEquals(230, dataManager.versionSupported)
        assertEquals(900000000, dataManager.supportPhone)
        assertNull(dataManager.accessToken)
        assertFalse(dataManager.isLoggedIn)
    }
}
