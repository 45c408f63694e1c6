/*
 * Robolectric tests of MainActivity's social tab. Customers are made through JobTest helpers, each
 * is given a saved location, and each starts a group deal. The activity then runs at the position
 * (9.02, 38.75), and the tab's GroupMapPresenter and adapter are checked. The first test primes
 * the location manager by hand before setup; the other two use signedInSocialTab. Every test waits
 * with settle until the tab lists groups before reading it.
 */
package com.zalrivex.social.jobs

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import app.social.groupmap.GroupMapPresenter
import app.social.groupmap.GroupViewHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.App
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.social.SocialFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The social tab, with the device's position given through Robolectric's location manager (the host has no Google Play services, so no map and no fused location). */
@RunWith(RobolectricTestRunner::class)
class SocialTest : JobTest() {

    @Test
    fun socialTabListsTheServersOpenGroupsNearTheGivenLocation() {
        // Two other customers deliver from their own places, the farther one starting first.
        fun groupAt(phone: String, latitude: Double, longitude: Double, dealId: String): String {
            val token = customer(phone)
            // The home location is posted before startGroup, so it is in place when the group is
            // started.
            call("POST", "v1/locations", """{"name":"Home","location":{"latitude":$latitude,"longitude":$longitude}}""", token)
            return startGroup(token, dealId)
        }
        val far = groupAt("911000071", 9.20, 38.80, "gd-2")
        val near = groupAt("911000072", 9.021, 38.751, "gd-5")
        // Clearing the first-open flag keeps MainActivity from starting the walkthrough, as
        // WalkthroughTest shows it does on a first open.
        dataManager.setFirstAppOpen(false)
        dataManager.setShowGuideHome(false)
        // Permissions are granted before the activity exists, so its location request is not
        // refused.
        shadowOf(App.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // buildActivity without setup gives an instance whose lifecycle has not run yet. Its
        // LocationManager shadow can then hold a GPS fix before onCreate asks for one.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val locations = shadowOf(controller.get().getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 9.02; longitude = 38.75; time = System.currentTimeMillis() })
        // setup runs the lifecycle, which reads the simulated fix.
        val main = controller.setup().get()
        settle(10000) { dataManager.currentLocation != null }
        // The tab asks a guest to sign in first.
        signIn()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_social
        // The fragment is looked up again on each call because it exists only after the tab is
        // selected. singleOrNull gives null while there is none, or more than one.
        val social = { main.supportFragmentManager.fragments.filterIsInstance<SocialFragment>().singleOrNull() }
        settle(10000) { social()?.userAdapter?.groups?.isNotEmpty() == true }

        val tab = social()!!
        // The presenter must search at exactly the simulated fix, not at either customer's saved
        // place.
        val presenter = tab.viewModel as GroupMapPresenter
        assertEquals(9.02 to 38.75, presenter.searchLatitude to presenter.searchLongitude)
        // The reference list comes straight from the API: groups ordered ascending by distance
        // from the same point, page 1 of 20.
        val nearest = runBlocking {
            (dataManager as ApiHelper).fetchGroups("{\"field\":\"loc(9.02, 38.75)\",\"order\":\"asc\"}", null, 1, 20)!!.body()!!.data!!.map { it.id }
        }
        // The adapter must hold the same ids in the same order as the API's page.
        assertEquals(nearest, tab.userAdapter!!.groups.map { it.id })
        assertEquals(listOf(near, far), nearest.take(2))
        // The view's texts are the failure message, so a miss shows what was on screen.
        assertTrue(texts(tab.requireView()).toString(), texts(tab.requireView()).contains("results found (${nearest.size})"))
    }

    @Test
    fun returningUserSeesTheGroupsNearTheGivenLocation() {
        dataManager.setShowGuideHome(false)
        // No setFirstAppOpen(false) is called here, unlike the first test.
        val token = customer("911000073")
        // farther than the other test's groups, which that test finds first
        call("POST", "v1/locations", """{"name":"Home","location":{"latitude":9.30,"longitude":38.90}}""", token)
        val near = startGroup(token, "gd-5")
        val tab = signedInSocialTab()
        val presenter = tab.viewModel as GroupMapPresenter
        // Only membership of this group is checked, since groups from other tests may rank ahead
        // of it.
        assertEquals(9.02 to 38.75, presenter.searchLatitude to presenter.searchLongitude)
        assertTrue(tab.userAdapter!!.groups.any { it.id == near })
    }

    /** A returning signed-in user's social tab at (9.02, 38.75), once it lists groups. */
    private fun signedInSocialTab(): SocialFragment {
        signIn()
        // networkUp is called before startLocated, so the tab's first load can reach the API.
        networkUp()
        val main = startLocated(9.02, 38.75)
        // Here the tab is opened by a tap on the menu item, not by setting selectedItemId.
        tap(main.findViewById(R.id.nav_social))
        val social = { main.supportFragmentManager.fragments.filterIsInstance<SocialFragment>().singleOrNull() }
        settle(10000) { social()?.userAdapter?.groups?.isNotEmpty() == true }
        return social()!!
    }

    @Test
    fun aRefreshedCardKeepsItsCountdown() {
        dataManager.setShowGuideHome(false)
        startGroup(customer("911000074"), "gd-5")
        val tab = signedInSocialTab()
        // The list is the RecyclerView inside the tab's toolbar binding.
        val list = tab.binding!!.toolbar!!.userList as RecyclerView
        // The short settle lets the first bind finish before the cards are rebound.
        settle(500)
        // a cluster update merges the listed groups again, which rebinds their cards
        tab.refreshCategories(ArrayList(tab.userAdapter!!.groups), false)
        settle(1000)
        // The card is read after the rebind, so the holder checked is the rebound one.
        val card = list.findViewHolderForAdapterPosition(0) as GroupViewHolder
        val before = card.binding.subtitleView.text.toString()
        // later advances time by one second. A working countdown then shows a new value, for
        // example "0:5:10:20" becoming "0:5:10:19". Both match four colon-separated numbers, and
        // they differ.
        later(1000)
        val after = card.binding.subtitleView.text.toString()
        assertTrue("'$before' '$after'", after.matches(Regex("\\d+:\\d+:\\d+:\\d+")) && after != before)
    }
}
