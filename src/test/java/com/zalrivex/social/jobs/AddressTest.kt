package com.zalrivex.social.jobs

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.view.View
import com.zalrivex.social.App
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationLatLng
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.address.AddressActivity
import com.zalrivex.social.views.addressMap.AddressMapActivity
import address.location.AddressAdapter
import androidx.databinding.DataBindingUtil
import app.ui.binding.CardItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An address chosen on the map and saved, the saved list, its default and deletion. */
@RunWith(RobolectricTestRunner::class)
class AddressTest : JobTest() {

    /** The map screen as the saved-address screen opens it: the device's current location under INTENT_LOCATION. */
    private fun openMap(lat: Double, lng: Double): AddressMapActivity {
        shadowOf(App.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = LocationValue().apply { name = "Unknown"; location = LocationLatLng(lat, lng); typeDelivery = "LAST_MILE" }
        val intent = Intent(App.instance, AddressMapActivity::class.java).putExtra("INTENT_LOCATION", here)
        return Robolectric.buildActivity(AddressMapActivity::class.java, intent).setup().get()
    }

    /** The map screen's choose card, scrolled to as a person scrolls the screen down to it. */
    private fun chooseCard(map: AddressMapActivity): View {
        val card = map.binding.topCard
        card.requestRectangleOnScreen(Rect(0, 0, card.width, card.height), true)
        settle(100)
        return card
    }

    /** Types a search into the street field, picks the first suggestion, names the address and saves it. */
    private fun saveAddress(query: String, title: String): AddressMapActivity {
        val map = openMap(9.0, 38.75)
        settle()
        map.binding.streetEdit.setText(query)
        settle()
        tap(shownRow(map.binding.suggestionsRecycler, 0))
        settle()
        map.binding.notesEdit.setText(title)
        tap(chooseCard(map))
        settle()
        return map
    }

    @Test
    fun addressSavedOnMapIsListedMadeDefaultAndDeleted() {
        signIn()
        assertTrue(saveAddress("Meskel", "Office").isFinishing)
        assertTrue(saveAddress("Piassa", "Home").isFinishing)

        val screen = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
        settle()
        val list = screen.binding.recyclerList
        val items = (list.adapter as AddressAdapter).items
        assertEquals(2, items.size)

        // tapping the second (not default) address makes it the default: it moves to the top
        tap(shownRow(list, 1))
        settle()
        assertEquals("Home", (items[0] as LocationValue).locationTitle)
        assertEquals("DEFAULT", (items[0] as LocationValue).status)

        // deleting the other one through its confirm dialog
        tap(DataBindingUtil.getBinding<CardItemBinding>(shownRow(list, 1))!!.titleView)
        settle()
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogConfirmCard))
        settle()
        assertEquals(listOf("Home"), items.map { (it as LocationValue).locationTitle })
    }

    @Test
    fun addressOutsideTheOperatingAreaIsRefused() {
        signIn()
        // the device is at Lake Hawassa, far outside the operating area
        val map = openMap(7.05, 38.468)
        settle()
        map.binding.streetEdit.setText("Hawassa")
        settle()
        tap(shownRow(map.binding.suggestionsRecycler, 0))
        settle()
        // the picked place is refused: the pin stays where it was
        assertTrue(texts(map.window.decorView).contains(map.getString(R.string.somthing_wrong_try_again)))
        assertEquals(7.05, map.location!!.location!!.latitude!!, 1e-6)
        // and saving the address where the device is is refused by the server: the screen stays, nothing is saved
        val saved = runBlocking { dataManager.fetchLocationsLast()!!.body()!!.data!!.size }
        map.binding.notesEdit.setText("Lake house")
        tap(chooseCard(map))
        settle()
        assertFalse(map.isFinishing)
        assertEquals(saved, runBlocking { dataManager.fetchLocationsLast()!!.body()!!.data!!.size })
    }
}
