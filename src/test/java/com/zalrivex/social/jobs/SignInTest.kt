/*
 * Tests the sign-in sheet that the main screen shows a signed-out user: sign-up with a code from
 * the server, sign-in with a wrong and then a right password, refused input, the resend countdown,
 * and a password reset. openSheet builds the main screen, taps a tab and keeps that activity in
 * main, so later checks read its window and its next started intent. The dialog is filled through
 * small extension helpers. After a success, assertLandsOn builds the restarted main screen from
 * that intent and checks the tab. Codes come from server.otpFor, and serverAccepts logs in
 * straight through the API to see which password the server holds.
 */
package com.zalrivex.social.jobs

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.login.LoginRequest
import com.zalrivex.social.data.remote.model.otp.OtpRequest
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.views.main.MainActivity
import app.util3.AuthFragment
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in sheet that a signed-out user's tap on the profile tab opens. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : JobTest() {

    /**
     * Assigned only by openSheet, so each test calls openSheet before it reads main, or lateinit
     * throws.
     */
    private lateinit var main: MainActivity

    /** Opens the main screen signed out (walkthrough and home guide seen) and taps [tab]: the sheet comes up. */
    private fun openSheet(tab: Int = R.id.nav_profile): Dialog {
        dataManager.setFirstAppOpen(false)
        dataManager.setShowGuideHome(false)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        tap(main.findViewById<View>(tab))
        settle(300)
        // The sheet is found by its fragment tag; assertLandsOn checks that the same tag is gone
        // after the sign-in.
        val sheet = main.supportFragmentManager.findFragmentByTag("Bottom Sheet Sign Main Fragment") as AuthFragment
        return sheet.dialog!!
    }

    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Tapping start is followed by a settle, so the server's reply is handled before the next step
     * types or checks anything.
     */
    private fun Dialog.start() { tap(findViewById<View>(R.id.sign_start)); settle() }

    /** The sign-up form filled in and started: the server sends [phone] its code. */
    private fun Dialog.signUp(phone: String, password: String) {
        type(R.id.sign_phone, phone)
        type(R.id.sign_name, "Selam")
        type(R.id.sign_password, password)
        start()
    }

    /** The main screen that the sheet restarted with [next] opens the tab that asked for the sign-in by itself. */
    private fun assertLandsOn(next: Intent, tab: Int) {
        val signedIn = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val bar = signedIn.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Settles up to 4000 ms on the bar selecting the tab; then that tab's fragment must be
        // visible and the sheet fragment absent.
        settle(4000) { bar.selectedItemId == tab }
        assertEquals(tab, bar.selectedItemId)
        assertTrue(signedIn.fragmentsByTab[tab]!!.isVisible)
        assertNull(signedIn.supportFragmentManager.findFragmentByTag("Bottom Sheet Sign Main Fragment"))
    }

    /**
     * True only when the login call returns HTTP 200, so a refused password gives false rather
     * than an exception.
     */
    private fun serverAccepts(phone: String, password: String) = runBlocking {
        (dataManager as ApiHelper).postLogin(LoginRequest(null, password, phone, "ET"))!!.code() == 200
    }

    @Test
    fun signUpWithOtpSignsInAndMainOpensTheProfileTab() {
        val sheet = openSheet()
        sheet.signUp("911000777", "pass777")
        val otp = server.otpFor("911000777")!!
        // The code is only typed, with no tap; a 3000 ms settle then lets the sign-up finish and
        // the main screen restart.
        sheet.type(R.id.sign_otp, otp)
        settle(3000)

        assertTrue(serverAccepts("911000777", "pass777"))
        assertTrue(dataManager.isLoggedIn)
        assertLandsOn(shadowOf(main).nextStartedActivity, R.id.nav_profile)
    }

    @Test
    fun signInRefusesAWrongPasswordAndAcceptsTheRightOne() {
        val sheet = openSheet(R.id.nav_orders)
        // The mode switch turns the sheet from sign-up to sign-in, so no name field is needed.
        tap(sheet.findViewById<View>(R.id.sign_mode_switch))
        sheet.type(R.id.sign_phone, "911000001")
        sheet.type(R.id.sign_password, "wrong99")
        sheet.start()
        // A wrong password shows the server's message and leaves the app signed out.
        assertTrue(texts(main.window.decorView).contains("Wrong phone number or password"))
        assertFalse(dataManager.isLoggedIn)

        sheet.type(R.id.sign_password, "secret1")
        sheet.start()
        assertTrue(dataManager.isLoggedIn)
        // The stored password must not contain the typed text.
        assertFalse(dataManager.currentUserPassword!!.contains("secret1"))
        assertLandsOn(shadowOf(main).nextStartedActivity, R.id.nav_orders)
    }

    @Test
    fun emptyPhoneAndWrongOtpAreRefused() {
        val sheet = openSheet()
        sheet.type(R.id.sign_name, "Selam")
        sheet.type(R.id.sign_password, "pass888")
        sheet.start()
        // With no phone, the phone field gets the size error and the server sends no code for the
        // number used next.
        assertEquals(main.getString(R.string.sign_error_phone_size), sheet.findViewById<EditText>(R.id.sign_phone).error)
        assertNull(server.otpFor("911000888"))

        sheet.type(R.id.sign_phone, "911000888")
        sheet.start()
        val otp = server.otpFor("911000888")!!
        // The typed code always differs from the real one: 111111 when the real code is 000000,
        // and 000000 otherwise.
        sheet.type(R.id.sign_otp, if (otp == "000000") "111111" else "000000")
        settle()
        assertTrue(texts(main.window.decorView).contains("Bad Request"))
        // After a refused code, the server does not accept a login with the chosen password, and
        // the app stays signed out.
        assertFalse(serverAccepts("911000888", "pass888"))
        assertFalse(dataManager.isLoggedIn)
    }

    @Test
    fun resendWaitsForTheCountdown() {
        val sheet = openSheet()
        sheet.signUp("911000999", "pass999")
        val first = server.otpFor("911000999")!!
        val resend = sheet.findViewById<View>(R.id.sign_otp_resend)
        tap(resend)
        settle()
        // A resend before the countdown runs out leaves the server's code unchanged.
        assertEquals(first, server.otpFor("911000999"))

        // Moving the main looper 61 seconds ahead runs the countdown out; the next resend shows
        // the resent message and yields a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        tap(resend)
        settle()
        assertTrue(texts(main.window.decorView).contains(main.getString(R.string.message_otp_resent_text)))
        assertNotEquals(first, server.otpFor("911000999"))
    }

    @Test
    fun forgotPasswordSetsTheNewPasswordThatSignsIn() = runBlocking {
        val api = dataManager as ApiHelper
        api.postOtp(OtpRequest("ET", "911000002"))
        api.postOtpVerify(OtpRequest("ET", "911000002", server.otpFor("911000002")!!))
        api.postRegister(UserRequest("Dawit", null, null, null, "911000002", null, null, null, null, "old222", "+251"))
        val sheet = openSheet(R.id.nav_cart)
        tap(sheet.findViewById<View>(R.id.sign_mode_switch))
        settle()
        sheet.type(R.id.sign_phone, "911000002")
        // Forgot password makes the password field take the new password; start then sends a code,
        // and typing it completes the reset.
        tap(sheet.findViewById<View>(R.id.sign_forgot))
        sheet.type(R.id.sign_password, "fresh22")
        sheet.start()
        sheet.type(R.id.sign_otp, server.otpFor("911000002")!!)
        settle(3000)

        assertTrue(serverAccepts("911000002", "fresh22"))
        assertTrue(dataManager.isLoggedIn)
        // The old password is refused after the reset, and these direct API logins leave the app
        // signed in.
        assertFalse(serverAccepts("911000002", "old222"))
        assertTrue(dataManager.isLoggedIn)
        assertLandsOn(shadowOf(main).nextStartedActivity, R.id.nav_cart)
    }
}
