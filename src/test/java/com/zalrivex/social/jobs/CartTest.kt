package com.zalrivex.social.jobs

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartCheckoutFragment
import app.cart.group.CartGroupFragment
import com.zalrivex.social.views.main.ui.cart.CartFragment
import app.ui.binding.AddressSelectItemBinding
import app.ui.binding.CartItemBinding
import app.util3.MapBottomSheetFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.JobTest
import com.zalrivex.social.JobTest.Companion.settle
import com.zalrivex.social.JobTest.Companion.tap
import com.zalrivex.social.JobTest.Companion.later
import com.zalrivex.social.JobTest.Companion.texts
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.data.remote.model.group.GroupRequest
import com.zalrivex.social.data.remote.model.otp.OtpRequest
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.orders.OrdersFragment
import com.zalrivex.social.views.payLink.PayLinkActivity
import com.zalrivex.social.views.payment.PaymentActivity
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The row the list shows at [position], as a person sees it (scrolled to and laid out). */
internal fun shownRow(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    settle(200)
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    // a list inside a scrolling page: the page scrolls to the row
    row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
    settle(200)
    return row
}

internal fun row(list: RecyclerView, position: Int): View {
    val adapter = list.adapter!!
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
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
    settle(10000) { find(main.get().supportFragmentManager, CartCheckoutFragment::class.java)?.cartAdapter?.items?.isNotEmpty() == true }
    return main to find(main.get().supportFragmentManager, CartCheckoutFragment::class.java)!!
}

/** The signed-in user's personal cart on the server holds just these lines (product id to quantity). */
internal fun JobTest.cartHolds(vararg lines: Pair<String, Int>) = runBlocking {
    val api = dataManager as ApiHelper
    for (c in api.fetchCarts()!!.body()!!.data!!) api.updateCartPersonal(c.idProduct, CartRequest(c.idProduct!!, -c.quantity!!, null))
    for ((id, quantity) in lines) api.postCart(CartRequest(id, quantity, null))
}

/** The lines the personal cart shows, name and quantity. */
internal fun lines(cart: CartCheckoutFragment) = cart.cartAdapter.items.map { it.name + " x" + it.quantity }

/** The bill rows the personal cart shows, title and value. */
internal fun bill(cart: CartCheckoutFragment) =
    (0 until cart.summaryAdapter.itemCount).map { texts(row(cart.binding3!!.itemsList, it)).joinToString(" ") }

/** Chooses the first pick-up station on the delivery-point screen the cart opens, then comes back. */
internal fun choosePickUp(main: ActivityController<MainActivity>, cart: CartCheckoutFragment) = choosePickUp(main, cart.binding3!!.addressCard)

/** The same from a cart page's delivery-point [control]. */
internal fun choosePickUp(main: ActivityController<MainActivity>, control: View) {
    tap(control)
    val intent = shadowOf(main.get()).nextStartedActivity
    assertEquals(AddressSelectActivity::class.java.name, intent.component!!.className)
    val select = Robolectric.buildActivity(AddressSelectActivity::class.java, intent).setup().get()
    settle(10000) { (select.binding.recyclerThird.adapter?.itemCount ?: 0) > 0 }
    val station = shownRow(select.binding.recyclerThird, 0)
    tap(DataBindingUtil.getBinding<AddressSelectItemBinding>(station)!!.itemContainer)
    settle()
    val sheet = find(select.supportFragmentManager, MapBottomSheetFragment::class.java)!!
    tap(sheet.dialog!!.findViewById<View>(R.id.cardViewSelectLocation))
    settle()
    main.pause().resume()
    settle()
}

/** The view [id] of the dialogs shown, the latest first (a permission or rating dialog may be shown over it). */
internal fun shown(id: Int): View? = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(id) }.lastOrNull()

/** Taps [placeOrder]; the how-to-pay dialog's [howToPayButton] then opens the pay-link screen that [main] starts. */
internal fun payLinkFrom(main: android.app.Activity, placeOrder: View, howToPayButton: Int): PayLinkActivity {
    tap(placeOrder)
    settle(10000) { shown(howToPayButton) != null }
    tap(shown(howToPayButton)!!)
    later(500)
    val intent = started(main).single { it.component?.className == PayLinkActivity::class.java.name }
    return Robolectric.buildActivity(PayLinkActivity::class.java, intent).setup().get().also { settle(1000) }
}

/** The activities started since the last look (the system's permission requests among them). */
internal fun started(activity: android.app.Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

/** The cart tab: personal cart, its bill and quantities, a group cart, a pick-up station as the delivery point. */
@RunWith(RobolectricTestRunner::class)
class CartTest : JobTest() {

    @Test
    fun productsAddedElsewhereShowInTheCartAndAPickUpStationIsTheDeliveryPoint() {
        signIn()
        cartHolds("p-1" to 2, "p-2" to 1)
        val (main, cart) = openCart()
        assertEquals(listOf("Teff flour 5kg x2", "Honey 1kg x1"), lines(cart))

        // the delivery-point screen the cart opens: the first pick-up station becomes the personal order's point
        choosePickUp(main, cart)
        assertEquals("pk-1", cart.selectedLocation!!.id)
        assertEquals("DROP_OF_POINT", cart.selectedLocation!!.typeDelivery)

        // the server's bill for that point: 2 x 900 and 450 less teff's 10%, pick-up free
        settle(10000) { cart.summaryAdapter.itemCount > 0 }
        assertEquals(listOf("Total items 3", "Subtotal 2,070", "Delivery charge Free", "Discount 180", "Total 2,070"), bill(cart))
    }

    @Test
    fun changingAQuantityUpdatesCartAndBillAndZeroRemovesTheLine() {
        signIn()
        cartHolds("p-1" to 2, "p-2" to 1)
        val (main, cart) = openCart()
        choosePickUp(main, cart)
        settle(10000) { cart.summaryAdapter.itemCount > 0 }

        // the teff line's +: 3 x 810 and 450
        tap(DataBindingUtil.getBinding<CartItemBinding>(shownRow(cart.binding3!!.historyList, 0))!!.cardBottom)
        settle(10000) { bill(cart).firstOrNull() == "Total items 4" }
        assertEquals(listOf("Teff flour 5kg x3", "Honey 1kg x1"), lines(cart))
        assertEquals("Total 2,880", bill(cart).last())

        // honey typed as 0 and confirmed: the line goes, here and on the server
        val honey = DataBindingUtil.getBinding<CartItemBinding>(row(cart.binding3!!.historyList, 1))!!
        honey.inputField.setText("0")
        honey.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle(10000) { bill(cart).firstOrNull() == "Total items 3" }
        assertEquals(listOf("Teff flour 5kg x3"), lines(cart))
        assertEquals("Total 2,430", bill(cart).last())
        assertEquals(listOf("p-1"), runBlocking { (dataManager as ApiHelper).fetchCarts()!!.body()!!.data!!.map { it.idProduct } })
    }

    @Test
    fun aGroupCartShowsItsMembersCountdown() {
        // another user leads a coffee group (up to 4 members, 48 hours); the signed-in user joins it
        val api = dataManager as ApiHelper
        runBlocking {
            api.postOtp(OtpRequest("ET", "911000007"))
            api.postOtpVerify(OtpRequest("ET", "911000007", server.otpFor("911000007")!!))
            api.postRegister(UserRequest("Tigist", null, null, null, "911000007", null, null, null, null, "lead77", "ET"))
        }
        signIn("911000007", "lead77")
        val group = runBlocking { api.groupCreate(GroupRequest("gd-3", null, 1, null))!!.body()!!.data!!.idGroup!! }
        signIn()
        runBlocking { api.groupJoin(GroupRequest(null, group, 1, null)) }

        // the cart tab opens on its group page; the group, opened from its list, counts down for its members
        val (main, carts) = groupPage(group)
        val tabs = find(main.get().supportFragmentManager, CartFragment::class.java)!!.binding6!!.tabLayout
        assertTrue(tabs.getTabAt(tabs.selectedTabPosition)!!.text!!.startsWith("Group Orders"))
        tap(shownRow(carts.binding2!!.friendsList, carts.groupAdapter.items.indexOfFirst { (it as Cart).idGroup == group }))
        settle()
        assertEquals("2", carts.binding2!!.textMembersCount.text.toString())
        assertTrue(carts.binding2!!.rankText.text.toString(), Regex("47:5\\d:\\d\\d:\\d\\d").matches(carts.binding2!!.rankText.text))
    }

    /** The signed-in user's cart tab on its group page, once the page lists [group]. */
    private fun groupPage(group: String): Pair<ActivityController<MainActivity>, CartGroupFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        main.get().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_cart
        settle()
        val carts = find(main.get().supportFragmentManager, CartGroupFragment::class.java)!!
        settle(10000) { carts.groupAdapter.items.any { (it as Cart).idGroup == group } }
        return main to carts
    }

    @Test
    fun aJoinedGroupChecksOutOnlineAndTheOrdersTabListsItPaidOnceTheProviderMarksIt() {
        // another customer's two-member honey group, filled by the signed-in user's join
        val group = startGroup(customer("911000009"), "gd-2")
        signIn()
        networkUp()
        runBlocking { (dataManager as ApiHelper).groupJoin(GroupRequest(null, group, 1, null)) }
        val (main, carts) = groupPage(group)
        tap(shownRow(carts.binding2!!.friendsList, carts.groupAdapter.items.indexOfFirst { (it as Cart).idGroup == group }))
        settle()

        // the page asks where to deliver: its delivery row, above the payment row, opens the delivery-point screen
        started(main.get())
        val page = carts.binding2!!.payRow.parent as ViewGroup
        choosePickUp(main, page.getChildAt(page.indexOfChild(carts.binding2!!.payRow) - 1))
        settle(10000) { carts.totalAmount > 0 }
        // the payment row opens the methods; the online one is chosen there
        tap(carts.binding2!!.payRow)
        val pay = Robolectric.buildActivity(PaymentActivity::class.java, started(main.get()).single { it.component?.className == PaymentActivity::class.java.name }).setup().get()
        settle(10000) { pay.paymentAdapter.payments.isNotEmpty() }
        tap(shownRow(pay.binding.recyclerView, pay.paymentAdapter.payments.indexOfFirst { it.name == "telebirr" }))
        settle()
        main.pause().resume()
        settle(10000) { carts.canCheckout }

        // placed: the how-to-pay dialog's button opens the payment page the server answered
        val screen = payLinkFrom(main.get(), carts.binding2!!.cardSummary, R.id.transferCloseCard)
        val id = screen.orderId!!
        val order = runBlocking { (dataManager as ApiHelper).fetchOrderGroup(id)!!.body()!!.data!! }
        assertEquals(group to "telebirr", order.idGroup to order.paymentMethod)
        later(3000)
        assertFalse(screen.isFinishing)

        // paid at the provider: the app returns to the orders tab, which lists the order on its to-be-received page
        server.markPaid(id)
        later(1500)
        settle(10000) { screen.isFinishing }
        val next = started(screen).last()
        assertEquals(MainActivity::class.java.name to id, next.component!!.className to next.getStringExtra("INTENT_ORDER_ID"))
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val orders = { find(home.supportFragmentManager, OrdersFragment::class.java) }
        settle(10000) { orders()?.thirdTabFragment?.adapter?.sections?.any { it.id == id } == true }
        assertEquals(2, orders()!!.binding8!!.viewPager.currentItem)
    }
}
