/*
 * Drives the price-benchmark game through its screens under Robolectric, then checks the history
 * list and the wallet. open() signs in and builds the game's activity, and each test calls it
 * first. openSheet() then picks a product and a market, and submit() types a price into that
 * sheet. history() switches the screen to its history list and reads the entries back from the
 * adapter. The last test also opens a history entry's sheet and claims its reward twice.
 */
package com.zalrivex.social.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.util3.TelnoLorDialog
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistory
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The price-benchmark game. The tests share this class's server, in name order: each plays its own market. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class BenchmarkGameTest : JobTest() {

    /**
     * Checks that the account tab's row targets TelnoLorActivity, then builds the activity from
     * that same intent, so any extras the row set reach the screen.
     */
    private fun open(): TelnoLorActivity {
        // the phone plays the game's sound file
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        signIn()
        // the account tab's row of the benchmark game opens it
        val open = openGameFromAccountTab("Price benchmark")
        assertEquals(TelnoLorActivity::class.java.name, open.component!!.className)
        val activity = Robolectric.buildActivity(TelnoLorActivity::class.java, open).setup().get()
        settle()
        return activity
    }

    /** Taps the product's tile in the grid, then the market's row in the sheet that opens. */
    private fun openSheet(activity: TelnoLorActivity, product: String, market: Int): TelnoLorDialog {
        // The tile is looked up by name in the adapter's items, not on screen. A name missing from
        // the grid gives -1, and the test then fails inside shownRow.
        val at = (activity.gridAdapter.items as List<*>).indexOfFirst { (it as TelnoLorProduct).name == product }
        tap(shownRow(activity.binding.recyclerView, at))
        settle()
        // The cast fails if no sheet with this tag was shown.
        val sheet = activity.supportFragmentManager.findFragmentByTag("Bottom Sheet Benchmark") as TelnoLorDialog
        val markets = sheet.dialog!!.findViewById<RecyclerView>(R.id.benchmark_markets)
        // market is an adapter position in the sheet's list. Position 0 is the market the tests
        // expect to be recorded as "Merkato".
        tap(markets.findViewHolderForAdapterPosition(market)!!.itemView)
        return sheet
    }

    private fun submit(sheet: TelnoLorDialog, price: String) {
        sheet.dialog!!.findViewById<EditText>(R.id.benchmark_price).setText(price)
        tap(sheet.dialog!!.findViewById<View>(R.id.benchmark_submit))
        settle()
    }

    /**
     * Tapping cardView3 switches to the history list. Every item is cast to TelnoLorHistory, so
     * the adapter must hold only that type.
     */
    private fun history(activity: TelnoLorActivity): List<TelnoLorHistory> {
        tap(activity.binding.cardView3)
        settle()
        return activity.linearAdapter.items.map { it as TelnoLorHistory }
    }


    @Test
    fun submittedPriceIsRecordedInHistory() {
        val activity = open()
        submit(openSheet(activity, "Onions 1kg", 0), "40")
        val h = history(activity)
        // The text "40" is expected back as the number 40.0.
        assertTrue(h.any { it.name == "Onions 1kg" && it.typeName == "Merkato" && it.price == 40.0 })
    }

    @Test
    fun emptyPriceIsRefused() {
        val activity = open()
        submit(openSheet(activity, "Onions 1kg", 0), "")
        // The toast is expected to be the string resource followed by "!".
        assertEquals(activity.getString(R.string.err_enter_at_least_one_price) + "!", ShadowToast.getTextOfLatestToast())
        assertTrue(history(activity).none { it.name == "Onions 1kg" })
    }

    @Test
    fun claimingAResultMovesItsRewardToTheWalletOnce() {
        val activity = open()
        val before = balance()
        // The entry sheet is kept so it can be closed after submitting.
        val entry = openSheet(activity, "Tomatoes 1kg", 0)
        submit(entry, "60")
        tap(entry.dialog!!.findViewById<View>(R.id.benchmark_close))
        // The index comes from the history adapter and is used as a position in
        // binding.recyclerView. This works only while that list shows the history.
        val won = history(activity).indexOfFirst { it.typeName == "Merkato" && it.name == "Tomatoes 1kg" }
        tap(shownRow(activity.binding.recyclerView, won))
        settle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("Bottom Sheet Benchmark History") as TelnoLorDialog
        tap(sheet.dialog!!.findViewById<View>(R.id.benchmark_show_result))
        val claim = sheet.dialog!!.findViewById<View>(R.id.benchmark_claim)
        // The claim button must be visible as soon as the result is shown, before any settling.
        assertEquals(View.VISIBLE, claim.visibility)
        settle()
        tap(claim)
        settle()
        // One claim adds 20.0 to the wallet, compared within 0.001.
        assertEquals(before + 20.0, balance(), 0.001)
        assertEquals(View.GONE, claim.visibility)
        // a second claim of the same result moves nothing
        sheet.claimReward()
        settle()
        // The balance is still the starting balance plus 20.0, not plus 40.0.
        assertEquals(before + 20.0, balance(), 0.001)
    }
}
