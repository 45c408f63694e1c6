/*
 * Launches MainActivity under Robolectric with different Intents and settings stored in
 * dataManager. Each test then checks which activity it starts next, what it leaves stored, and
 * which tab fragments exist and are visible. Every launch goes through launch, which runs setup
 * and waits with settle before any check.
 */
package com.zalrivex.social.jobs

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import androidx.fragment.app.FragmentManager
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.walkthrough.WalkthroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher's routing (first open, notification extras) and its tab fragments. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : JobTest() {

    /**
     * A null intent leaves Robolectric to build the default launch Intent; the activity comes back
     * already resumed.
     */
    private fun launch(intent: Intent? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(1500)
        return activity
    }

    @Test
    fun oneHomeFragmentWhicheverTabIsShown() {
        signIn()
        val activity = launch()
        // Counts HomeFragment instances through the whole fragment tree, child managers included,
        // so a second home nested under another tab's fragment would be counted too.
        fun homes(fm: FragmentManager): Int = fm.fragments.sumOf { (if (it is HomeFragment) 1 else 0) + homes(it.childFragmentManager) }
        // Home is tapped last: every other tab must keep home's single fragment in place but
        // hidden, and returning to home must show it again.
        for (tab in listOf(R.id.nav_social, R.id.nav_cart, R.id.nav_orders, R.id.nav_profile, R.id.nav_home)) {
            tap(activity.findViewById(tab))
            settle(500)
            assertEquals(1, homes(activity.supportFragmentManager))
            assertEquals(tab == R.id.nav_home, activity.fragmentsByTab[R.id.nav_home]!!.isVisible)
        }
    }

    /**
     * No setFirstAppOpen(false) here, so the launch counts as a first open and goes to the
     * walkthrough.
     */
    @Test
    fun firstOpenGoesToTheWalkthrough() {
        val next = shadowOf(launch()).nextStartedActivity
        assertEquals(WalkthroughActivity::class.java.name, next.component?.className)
    }

    @Test
    fun productNotificationOpensThatProduct() {
        dataManager.setFirstAppOpen(false)
        // TYPE PRODUCT with ID p-2 must become a ProductProfileActivity Intent carrying p-2 under
        // INTENT_PRODUCT_ID.
        val intent = Intent().putExtra("TYPE", "PRODUCT").putExtra("ID", "p-2")
        val next = shadowOf(launch(intent)).nextStartedActivity
        assertEquals(ProductProfileActivity::class.java.name, next.component?.className)
        assertEquals("p-2", next.getStringExtra("INTENT_PRODUCT_ID"))
    }

    @Test
    fun referPathLeavesAStoredSharer() {
        dataManager.setFirstAppOpen(false)
        dataManager.sharerID = "u-5"
        // A VIEW Intent on the bare path refer must not overwrite a sharer id stored earlier.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("refer")))
        assertEquals("u-5", dataManager.sharerID)
    }

    @Test
    fun aShortLinkTheServiceNeverMadeOpensTheAppOnItsNormalStart() {
        dataManager.setFirstAppOpen(false)
        val activity = openLink("https://refer.shop.example/zz9zz9") as MainActivity
        settle(1500)
        // nothing is left pending to open, no other screen opens, and the home tab shows
        assertEquals(listOf(null, null, null, null), listOf(dataManager.shareProduct, dataManager.shareGroup, dataManager.shareVendor, dataManager.gameIDSession))
        // generateSequence stops at the first null, so this takes every Intent the activity
        // started.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }
        assertEquals(emptyList<String>(), started.toList())
        assertEquals(true, activity.fragmentsByTab[R.id.nav_home]?.isVisible)
    }

    /**
     * assertSame checks that the very same cart fragment object comes back after leaving the cart
     * tab and returning to it, and that it shows.
     */
    @Test
    fun switchingTabsReusesEachTabsFragment() {
        signIn()
        val activity = launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        nav.selectedItemId = R.id.nav_cart
        settle(500)
        val cart = activity.fragmentsByTab[R.id.nav_cart]
        nav.selectedItemId = R.id.nav_home
        settle(500)
        nav.selectedItemId = R.id.nav_cart
        settle(500)
        assertSame(cart, activity.fragmentsByTab[R.id.nav_cart])
        assertEquals(true, cart?.isVisible)
    }
}
