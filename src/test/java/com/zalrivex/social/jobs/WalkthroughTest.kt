/*
 * Robolectric tests of WalkthroughActivity. MainActivity sends a first-time user to the
 * walkthrough; its cards page through and finish back to a home that does not redirect again. Its
 * language dialog stores the chosen code in dataManager.
 */
package com.zalrivex.social.jobs

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.walkthrough.WalkthroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The first-open walkthrough, its language choice and its finish. */
@RunWith(RobolectricTestRunner::class)
class WalkthroughTest : JobTest() {

    @Test
    fun firstOpenShowsWalkthroughAndFinishingLandsOnHome() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // nextStartedActivity takes the intent MainActivity recorded. On a fresh install, it is
        // the jump to the walkthrough.
        val toWalkthrough = shadowOf(main).nextStartedActivity
        assertEquals(WalkthroughActivity::class.java.name, toWalkthrough.component!!.className)

        // The recorded intent is passed on, so the walkthrough starts as MainActivity launched it.
        val walkthrough = Robolectric.buildActivity(WalkthroughActivity::class.java, toWalkthrough).setup().get()
        val binding = walkthrough.binding
        assertEquals(0, binding.pager.currentItem)
        // cardB moves the pager from page 0 to page 1, and cardC finishes the walkthrough.
        tap(binding.cardB)
        assertEquals(1, binding.pager.currentItem)
        tap(binding.cardC)
        // The flag is cleared by the finish. Without that, the next MainActivity would start the
        // walkthrough again.
        assertFalse(dataManager.isFirstAppOpen)
        val back = shadowOf(walkthrough).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)

        val home = Robolectric.buildActivity(MainActivity::class.java, back).setup().get()
        settle()
        assertNull(shadowOf(home).nextStartedActivity)
        val nav = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(R.id.nav_home, nav.selectedItemId)
    }

    @Test
    fun languageChosenInTheDialogIsStored() {
        val walkthrough = Robolectric.buildActivity(WalkthroughActivity::class.java, Intent()).setup().get()
        // A tap on the root opens the language dialog.
        tap(walkthrough.binding.mRoot)
        settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.findViewById<RecyclerView>(R.id.rc)!!
        // The dialog's list is measured and laid out by hand, which gives the RecyclerView room to
        // bind rows. Before that, childCount is zero.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val amharic = (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).contains("አማርኛ") }
        tap(amharic)
        // The admin button confirms the choice and closes the dialog.
        tap(dialog.findViewById<android.view.View>(R.id.admin)!!)
        assertEquals("am", dataManager.currentLanguage)
        assertFalse(dialog.isShowing)
    }
}
