package com.zalrivex.social

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.views.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start (the host's part, README): the stand-in server, then the app's own App and MainActivity
 * under Robolectric, as on a phone where the walkthrough was already finished; prints the selected
 * tab and the texts that the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start : JobTest() {

    @Test
    fun start() {
        dataManager.setFirstAppOpen(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(4000)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        println("Selected tab: " + nav.menu.findItem(nav.selectedItemId)?.title)
        val shown = texts(activity.window.decorView)
        shown.forEach { println("  $it") }
        assertTrue(shown.isNotEmpty())
    }
}
