/*
 * Drives the account tab, top-up, log-out, profile edit and refund-account screens under
 * Robolectric, on the session and server that JobTest provides. Screens are built with
 * Robolectric.buildActivity, often from the intent the previous screen started, and settle gives
 * the app's background work time before each check. Each result is checked in the UI or view model
 * and also on the server, through dataManager used as an ApiHelper. serverUser fetches the user as
 * the server holds it at that moment, and it supplies the names and balances the tests compare
 * against.
 */
package com.zalrivex.social.jobs

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AccountFragmentBinding
import app.ui.binding.AccountsBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.refund.RefundRequest
import com.zalrivex.social.views.payLink.PayLinkActivity
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.views.topup.TopUpActivity
import com.zalrivex.social.data.remote.model.walletHistory.Transaction
import com.zalrivex.social.views.accounts.AccountsActivity
import com.zalrivex.social.views.history.HistoryActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.account.AccountFragment
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The account tab, profile edit, refund accounts and log out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : JobTest() {

    /**
     * The cast lets tests call the server directly through the same data manager the app uses.
     */
    private val api get() = dataManager as ApiHelper

    /**
     * Fetches the signed-in user again on each call; the !! operators throw if there is no session
     * or no data.
     */
    private fun serverUser() = runBlocking { api.fetchUserLogin()!!.body()!!.data!! }

    private fun openAccountTab(darkTheme: Boolean = false): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(3000)
        // The theme flag is set after the main screen is up and before the profile tab is tapped.
        // accountTabShowsUserAndBalance passes true to check that the screen is not finished.
        dataManager.setDarkTheme(darkTheme)
        tap(activity.findViewById<View>(R.id.nav_profile))
        settle(4000)
        return activity
    }

    /** The balance the tab loaded (its price text is shared with the savings, whichever lands last). */
    private fun assertBalanceShown(expected: Double, main: MainActivity) {
        // single throws unless exactly one AccountFragment is attached, so the account tab must
        // already be open.
        val model = main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().viewModel!!
        // The wait and the check compare strings, so a balance of 1200.0 must appear as "1200.0".
        settle(10000) { model.walletBalance.value == "$expected" }
        assertEquals("$expected", model.walletBalance.value)
    }

    @Test
    fun accountTabShowsUserAndBalance() {
        signIn()
        val user = serverUser()
        val main = openAccountTab(darkTheme = true)
        // the dark theme's account tab stays, rather than restarting the main screen
        assertFalse(main.isFinishing)
        assertBalanceShown(user.wallet!!.balance!!, main)
        assertTrue(texts(main.window.decorView).contains(user.firstName))
    }

    @Test
    fun paidTopUpShowsInBalanceAndHistory() {
        signIn()
        networkUp() // the paid check waits for it
        val before = serverUser().wallet!!.balance!!

        // the account tab's top-up card opens the top-up screen; 200 is typed on its number keyboard
        val main = openAccountTab()
        // binding5 is cast to AccountFragmentBinding to reach topUpCard.
        tap((main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().binding5 as AccountFragmentBinding).topUpCard)
        // The top-up screen is built from the intent the main screen started, so it receives the
        // same extras.
        val topUp = Robolectric.buildActivity(TopUpActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        // Tapping the keys at indices 2, 0 and 0 enters the digits 2, 0, 0, giving an amount of
        // 200.0.
        listOf(2, 0, 0).forEach { tap(topUp.binding.keyboard.keys[it]) }
        assertEquals(200.0, topUp.amount, 0.0)

        // continue: the payment screen in top-up mode, for the amount typed
        tap(topUp.findViewById<View>(R.id.topUpContinue))
        val pay = Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(topUp).nextStartedActivity).setup().get()
        settle(10000) { pay.paymentAdapter.payments.isNotEmpty() }
        // The CHAPA row is found by name, so the order of the payment list does not matter.
        tap(shownRow(pay.binding.recyclerView, pay.paymentAdapter.payments.indexOfFirst { it.name == "CHAPA" }))
        tap(pay.binding.cardTwo)
        settle()
        val methods = ShadowDialog.getLatestDialog()
        // The first payment method in the dialog is picked, and btnDialogLayout confirms it.
        tap(shownRow(methods.findViewById(R.id.recyclerView), 0))
        tap(methods.findViewById<View>(R.id.btnDialogLayout))
        // Robolectric hands out the newest started screen; the app's earlier starts stay under it
        settle(10000) { shadowOf(pay).peekNextStartedActivity()?.component?.className == PayLinkActivity::class.java.name }

        // the provider's page: the top-up stays pending until the payment is marked paid
        val page = shadowOf(pay).nextStartedActivity
        assertEquals(PayLinkActivity::class.java.name, page.component!!.className)
        val link = Robolectric.buildActivity(PayLinkActivity::class.java, page).setup().get()
        // After this wait the page must still be open and the server balance unchanged, which
        // shows the top-up is pending.
        later(3000)
        assertFalse(link.isFinishing)
        assertEquals(before, serverUser().wallet!!.balance!!, 0.0)
        // orderId is the id the server gave the top-up; marking it paid is what lets the page
        // close.
        server.markPaid(link.orderId!!)
        later(1500)
        settle(10000) { link.isFinishing }
        assertTrue(link.isFinishing)

        // A fresh account tab must show the old balance plus 200, for example 1000.0 becoming
        // "1200.0".
        assertBalanceShown(before + 200, openAccountTab())
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        settle()
        // History items come in mixed types; only the Transaction entries are checked for the 200
        // top-up.
        assertTrue(history.adapter.items.any { (it as? Transaction)?.amount == 200.0 })
    }

    @Test
    fun logOutClearsSessionAndShowsSignedOutHome() {
        signIn()
        val main = openAccountTab()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
        // On this tab contactButton opens the log-out confirmation, and dialogConfirmCard accepts
        // it.
        tap((fragment.binding5 as AccountFragmentBinding).contactButton)
        settle()
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogConfirmCard))
        settle(500)
        assertFalse(dataManager.isLoggedIn)
        // Log-out starts a new MainActivity, which must open on the home tab.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        settle(3000)
        val nav = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(R.id.nav_home, nav.selectedItemId)
    }

    private fun editProfile(): ProfileEditActivity {
        val activity = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
        settle(3000)
        return activity
    }

    /** The save card (binding_12 of activity_profile_edit): the card that says Save. */
    private fun save(activity: ProfileEditActivity) {
        val words = ArrayList<View>()
        // Finds the view whose text is the profile_save string and taps its parent, the card that
        // takes the click.
        activity.binding.root.findViewsWithText(words, activity.getString(R.string.profile_save), View.FIND_VIEWS_WITH_TEXT)
        tap(words.single().parent as View)
    }

    @Test
    fun profileEditSavesNewNameOnServer() {
        signIn()
        val activity = editProfile()
        // phoneInput holds the first name on this screen, as the comparison with firstName shows.
        assertEquals(serverUser().firstName, activity.binding.phoneInput.text.toString())
        activity.binding.phoneInput.setText("Almaz")
        save(activity)
        // gender, birth date, address and refund account are missing: save anyway
        settle()
        // dialogCancelLayout is the button in the missing-fields dialog that goes ahead with
        // saving.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogCancelLayout))
        settle()
        assertEquals("Almaz", serverUser().firstName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun profileEditRefusesEmptyFirstName() {
        signIn()
        val name = serverUser().firstName
        val activity = editProfile()
        activity.binding.phoneInput.setText("")
        save(activity)
        settle(500)
        // the error under the first-name field names that field
        assertEquals("Enter your first name", activity.binding.phoneInput.error.toString())
        // No dialog and an unchanged server name show that the empty name is rejected before any
        // request is sent.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(name, serverUser().firstName)
    }

    @Test
    fun refundAccountAddedIsTheDefault() {
        signIn()
        runBlocking {
            // An account added through the API first, so the screen opens with one existing
            // account that must stop being the default.
            api.postRefund(RefundRequest().apply { bankName = "Second Bank"; bankAccount = "2000"; accountHolderName = "Abeba" })
        }
        val activity = Robolectric.buildActivity(AccountsActivity::class.java).setup().get()
        settle()
        tap((activity.binding as AccountsBinding).cardAction)
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        val banks = dialog.findViewById<RecyclerView>(R.id.resultRecyclerView)
        // The first bank in the dialog's list is the one asserted below as "First Bank".
        tap(banks.findViewHolderForAdapterPosition(0)!!.itemView)
        dialog.findViewById<EditText>(R.id.bankEdit).setText("Abeba Kebede")
        dialog.findViewById<EditText>(R.id.accountEdit).setText("1000123")
        tap(dialog.findViewById<View>(R.id.confirmButton))
        settle()
        val accounts = runBlocking { api.fetchRefunds()!!.body()!!.data!! }
        // Exactly one account is ACTIVE, the one just added, and its id is also stored as the
        // current refund account.
        val default = accounts.single { it.status == "ACTIVE" }
        assertEquals("1000123", default.bankAccount)
        assertEquals("First Bank", default.bankName)
        assertEquals(default.id, dataManager.currentAccountRefundID)
        assertTrue(activity.isFinishing)
    }
}
