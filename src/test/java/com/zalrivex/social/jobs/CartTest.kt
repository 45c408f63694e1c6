package com.zalrivex.social.jobs

import android.os.Looper
import android.view.View
import java.time.Duration
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartCheckoutFragment
import com.zalrivex.social.views.main.ui.cart.CartFragment
import app.ui.binding.AddressSelectItemBinding
import app.ui.binding.CartItemBinding
import app.util3.MapBottomSheetFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.JobTest
import com.zalrivex.social.JobTest.Companion.settle
import com.zalrivex.social.JobTest.Companion.texts
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import com.zalrivex.social.views.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Helpers of the cart and checkout tests. */
internal fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
    for (f in fm.fragments) {
        if (type.isInstance(f)) return type.cast(f)
        find(f.childFragmentManager, type)?.let { return it }
    }
    return null
}

internal fun row(list: RecyclerView, position: Int): View {
    val adapter = list.adapter!!
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
}

/** A layout pass over the screen, as a frame would make (ViewPager2 creates its pages then). */
internal fun layout(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
}

/** The signed-in user's cart tab, personal page. */
internal fun openCart(): Pair<ActivityController<MainActivity>, CartCheckoutFragment> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    settle()
    main.get().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_cart
    settle()
    // the personal cart is the pager's second page
    val tabs = find(main.get().supportFragmentManager, CartFragment::class.java)!!.binding6!!
    tabs.pager.setCurrentItem(1, false)
    repeat(3) { layout(tabs.pager); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }
    settle()
    return main to find(main.get().supportFragmentManager, CartCheckoutFragment::class.java)!!
}

/** Chooses the first pick-up station on the delivery-point screen the cart opens, then comes back. */
internal fun choosePickUp(main: ActivityController<MainActivity>, cart: CartCheckoutFragment) {
    cart.binding3!!.addressCard.performClick()
    val intent = shadowOf(main.get()).nextStartedActivity
    assertEquals(AddressSelectActivity::class.java.name, intent.component!!.className)
    val select = Robolectric.buildActivity(AddressSelectActivity::class.java, intent).setup().get()
    settle()
    val station = row(select.binding.recyclerThird, 0)
    DataBindingUtil.getBinding<AddressSelectItemBinding>(station)!!.itemContainer.performClick()
    settle()
    val sheet = find(select.supportFragmentManager, MapBottomSheetFragment::class.java)!!
    sheet.dialog!!.findViewById<View>(R.id.cardViewSelectLocation).performClick()
    settle()
    main.pause().resume()
    settle()
}

/** J17, J18, J20: the cart tab's personal cart and choosing a pick-up station as its delivery point. */
@RunWith(RobolectricTestRunner::class)
class CartTest : JobTest() {

    @Test
    fun productsAddedElsewhereShowInTheCartAndAPickUpStationIsTheDeliveryPoint() {
        signIn()
        runBlocking {
            (dataManager as ApiHelper).postCart(CartRequest("p-1", 2, null))
            (dataManager as ApiHelper).postCart(CartRequest("p-2", 1, null))
        }
        val (main, cart) = openCart()
        assertEquals(listOf("Teff flour 5kg x2", "Honey 1kg x1"), cart.cartAdapter.items.map { it.name + " x" + it.quantity })

        // the delivery-point screen the cart opens: the first pick-up station becomes the personal order's point
        choosePickUp(main, cart)
        assertEquals("pk-1", cart.selectedLocation!!.id)
        assertEquals("DROP_OF_POINT", cart.selectedLocation!!.typeDelivery)
    }
}
