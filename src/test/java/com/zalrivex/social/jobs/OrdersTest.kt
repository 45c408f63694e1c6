/*
 * Covers orders from placing them through the API to viewing, claiming and rating them in the app.
 * Orders are placed by direct calls as the signed-in user, and server helpers such as markPaid,
 * markDelivered and expireGroup move their state on. MainActivity's orders tab is then opened and
 * walked by tapping rows. Each screen a tap starts is rebuilt from the Intent its shadow recorded,
 * through start, which also checks the Intent's target class. Results are read from the views and
 * back from the server, through call or ApiHelper.
 */
package com.zalrivex.social.jobs

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.zalrivex.social.framework.service.ZalriVexFirebaseMessagingService
import org.robolectric.RuntimeEnvironment
import androidx.fragment.app.Fragment
import app.order.claim.OrderListFragment
import app.ui.binding.ChatBinding
import app.ui.binding.OrderActivityBindingImpl
import app.ui.binding.OrderDetailsBinding
import app.ui.binding.OrderSectionItemBinding
import app.ui.binding.ReviewEditBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.orders.OrdersFragment
import com.zalrivex.social.views.order.OrderActivity
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import com.zalrivex.social.views.orderRate.OrderRateActivity
import androidx.databinding.DataBindingUtil
import app.util3.PaymentOptionsBottomSheet
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.accounts.AccountsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The orders tab, an order's page and packages, claiming a delivery, rating a product. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest : JobTest() {

    /** Sends a call to the stand-in server as another client would; returns the reply's data. */
    /** A call to the stand-in server as the signed-in user. */
    private fun call(method: String, path: String, body: String?, token: String? = dataManager.accessToken) = JobTest.call(method, path, body, token)

    /** The signed-in user buys a product for pick-up, cash on delivery; returns the order's id. */
    private fun placePersonalOrder(productId: String): String {
        // The product must be in the cart before the personal order call, which names a payment
        // method and a location and returns the new order_id.
        call("POST", "v1/carts", """{"product_id":"$productId","quantity":1}""")
        return call("POST", "v2/orders/personal", """{"payment_method_id":"pm-cod","location_id":"pk-1"}""")!!.get("order_id").asString
    }

    /** Another customer starts a two-member group on p-2 and the signed-in user fills it and orders; returns the order's id. */
    private fun placeGroupOrder(): String {
        // Joining returns a group cart id, which the group order call takes in place of a product.
        val group = startGroup(customer("933000001"), "gd-2")
        val cart = call("POST", "v1/groups/join", """{"group_id":"$group","quantity":1}""")!!.get("id").asString
        return call("POST", "v2/orders/group", """{"group_cart_id":"$cart","payment_method_id":"pm-cod","location_id":"pk-1"}""")!!.get("order_id").asString
    }

    /**
     * Switches the bottom navigation to orders and searches every nested fragment manager, since
     * OrdersFragment need not sit at the top level; single fails unless exactly one exists.
     */
    private fun ordersTab(): OrdersFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_orders
        settle()
        return allFragments(main.supportFragmentManager.fragments).filterIsInstance<OrdersFragment>().single()
    }

    /**
     * Depth first: each fragment is followed by all fragments of its child manager, recursively.
     */
    private fun allFragments(list: List<Fragment>): List<Fragment> =
        list.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /** Swipes the tab's pager to the list of this status type and returns its shown rows. */
    private fun page(tab: OrdersFragment, type: Int): OrderListFragment {
        // The pager index picks both the page and the matching tab fragment: the tests below use 0
        // for orders to share, 1 for unpaid orders, 3 for delivered ones and 4 for failed groups.
        // An index outside 0 to 4 throws, and a tab fragment not yet created fails on !!.
        tab.binding8!!.viewPager!!.currentItem = type
        settle()
        return listOf(tab.firstTabFragment, tab.secondTabFragment, tab.thirdTabFragment, tab.fourthTabFragment, tab.fifthTabFragment)[type]!!
    }

    private fun row(page: OrderListFragment, orderId: String): OrderSectionItemBinding {
        // Looks the order up by id in the adapter's sections, then takes the data binding of the
        // row shownRow brings on screen at that index.
        val index = page.adapter.sections.indexOfFirst { it.id == orderId }
        assertTrue("order $orderId not listed", index >= 0)
        return DataBindingUtil.getBinding(shownRow(page.binding4!!.recyclerView!!, index))!!
    }

    /** The order's row on the tab's page of this status type opens the order, whose details card opens its tracking page. */
    private fun tracking(tab: OrdersFragment, type: Int, id: String): OrderDetailsActivity {
        val list = page(tab, type)
        // headerLayout opens the order; in OrderActivity, cardOrderDetails then opens the tracking
        // page.
        tap(row(list, id).headerLayout)
        val order = start(shadowOf(list.requireActivity()).nextStartedActivity, OrderActivity::class.java)
        tap((order.binding as OrderActivityBindingImpl).cardOrderDetails)
        return start(shadowOf(order).nextStartedActivity, OrderDetailsActivity::class.java)
    }

    private fun <T : android.app.Activity> start(intent: Intent, type: Class<T>): T {
        // Checks the target first, so a wrong screen fails with both class names instead of a
        // later cast error.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** The newest first-time guide over [main]'s screen, if one shows. */
    private fun guide(main: MainActivity): TapTargetView? {
        val decor = main.window.decorView as ViewGroup
        // Guides are added as children of the decor view; the last one is the newest.
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TapTargetView>().lastOrNull()
    }

    @Test
    fun aNewUsersFirstOrdersTabShowsTheGuideOnEachOfItsTabsInTurnAndThenNoMore() {
        // an account made today: the guide is due (older accounts have it turned off)
        customer("944000001")
        // The account was made just before signing in, so it is new enough for the guide to be
        // due.
        signIn("944000001", "pw944000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        tap(main.findViewById(R.id.nav_orders))
        settle()
        val tabs = allFragments(main.supportFragmentManager.fragments).filterIsInstance<OrdersFragment>().single().binding8!!
        // Five steps, one per tab: each expects the pager on that step's index, then taps through
        // the guide.
        for (step in 0 until 5) {
            assertEquals(step, tabs.viewPager!!.currentItem)
            // a person taps the tab inside the guide's circle: the next step shows on the next tab
            val tab = tabs.tabLayout!!.getTabAt(step)!!.customView!!
            val shown = guide(main)!!
            // The touch point is the tab's centre in the guide view's coordinates: a tab at x 300
            // and 200 wide, with the guide at x 0, gives 300 - 0 + 100 = 400.
            val on = IntArray(2).also { tab.getLocationOnScreen(it) }
            val at = IntArray(2).also { shown.getLocationOnScreen(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, on[0] - at[0] + tab.width / 2f, on[1] - at[1] + tab.height / 2f, 0))
            }
            settle()
        }
        // After the fifth step no guide remains, the stored flag is off, and a fresh orders tab
        // shows no guide.
        assertEquals(null, guide(main))
        assertFalse(dataManager.isShowGuideOrders)
        assertEquals(null, guide(ordersTab().activity as MainActivity))
    }

    @Test
    fun orderShowsUnderItsStatusTabAndItsPageShowsTotalAndProducts() {
        signIn()
        val id = placePersonalOrder("p-2")
        // An unpaid personal order must list on page 1.
        val toPay = page(ordersTab(), 1)
        assertTrue(toPay.adapter.sections.any { it.id == id })

        tap(row(toPay, id).headerLayout)
        val order = start(shadowOf(toPay.requireActivity()).nextStartedActivity, OrderActivity::class.java)
        assertEquals("450", order.binding.valueText.text.toString())

        // thirdCard opens the packages screen, which must list the ordered product.
        tap(order.binding.thirdCard)
        val packages = start(shadowOf(order).nextStartedActivity, OrderPackagesActivity::class.java)
        assertTrue(texts(packages.binding.recyclerView).toString(), texts(packages.binding.recyclerView).any { it.contains("Honey 1kg") })
    }

    /** Another customer starts a three-member group on p-1; the signed-in user joins and orders, and pays; returns the order's id. */
    private fun placePaidOrderInOpenGroup(phone: String): String {
        val group = startGroup(customer(phone), "gd-1")
        val cart = call("POST", "v1/groups/join", """{"group_id":"$group","quantity":1}""")!!.get("id").asString
        val id = call("POST", "v2/orders/group", """{"group_cart_id":"$cart","payment_method_id":"pm-cod","location_id":"pk-1"}""")!!.get("order_id").asString
        // markPaid takes the order out of waiting for payment, so it lists under To share while
        // its group is still open.
        server.markPaid(id)
        return id
    }

    /**
     * The paid order in an open group lists on page 0 with its starter's name and 2/3 members: the
     * starter and the signed-in user, of three. The unpaid personal order is missing there and
     * shows on page 1 as waiting for payment.
     */
    @Test
    fun eachOrderIsListedUnderItsStatusWithItsGroupsMembersCount() {
        signIn()
        val unpaid = placePersonalOrder("p-6")
        val shared = placePaidOrderInOpenGroup("933000002")
        val tab = ordersTab()
        assertEquals("To share", tab.binding8!!.tabLayout!!.getTabAt(0)!!.text.toString())
        val toShare = page(tab, 0)
        val sharedRow = texts(row(toShare, shared).root)
        assertTrue(sharedRow.toString(), sharedRow.any { it.endsWith("Friend933000002's group (2/3)") } && "Confirmed" in sharedRow)
        assertTrue(toShare.adapter.sections.none { it.id == unpaid })
        val unpaidRow = texts(row(page(tab, 1), unpaid).root)
        assertTrue(unpaidRow.toString(), "Waiting for payment" in unpaidRow)
    }

    @Test
    fun aFailedGroupOrdersRefundGoesToTheWalletOrToAChosenAccount() {
        signIn()
        // Adds a bank refund account first, so the accounts screen later has First Bank to choose.
        call("POST", "v1/refund_account", """{"bank_name":"First Bank","bank_account":"1000123","account_holder_name":"Abeba"}""")
        // Reads group_id from the group order the helper placed, so that group can be expired.
        val group = call("GET", "v1/order/group/${placePaidOrderInOpenGroup("933000003")}", null)!!.get("group_id").asString
        server.expireGroup(group)
        val failed = page(ordersTab(), 4)
        // Each call taps the refund action again and returns the PaymentOptionsBottomSheet's
        // dialog; with no sheet shown, find gives null and the test fails on !!.
        fun sheet(): android.app.Dialog {
            tap(failed.binding4!!.refundActionText!!)
            settle()
            return find(failed.requireActivity().supportFragmentManager, PaymentOptionsBottomSheet::class.java)!!.dialog!!
        }
        /** Where the server sends the user's refunds: the bank of the default refund account. */
        fun refundTo() = runBlocking { (dataManager as ApiHelper).fetchRefunds()!!.body()!!.data!!.single { it.status == "ACTIVE" }.bankName }

        tap(sheet().findViewById(R.id.cardViewUseWalletCredit))
        settle()
        // Choosing the wallet makes it the active refund entry on the server and sets the stored
        // wallet flag.
        assertEquals("ZALRIVEX_WALLET", refundTo())
        assertTrue(dataManager.currentAccountRefundIsWallet)

        // the card opens the refund accounts, where the bank account is chosen
        tap(sheet().findViewById(R.id.cardViewUseCreditCard))
        // last takes the latest started Intent naming AccountsActivity.
        val accounts = start(started(failed.requireActivity()).last { it.component?.className == AccountsActivity::class.java.name }, AccountsActivity::class.java)
        // The adapter's items are cast without a check; the index picks the First Bank row to tap.
        val bank = (accounts.accountAdapter.items as List<RefundResult>).indexOfFirst { it.bankName == "First Bank" }
        tap(shownRow(accounts.binding.recyclerList, bank))
        settle()
        assertEquals("First Bank", refundTo())
    }

    /**
     * Page 3 holds the delivered order, whose tracking title reads Delivered; the unpaid order on
     * page 1 shows Time passed instead.
     */
    @Test
    fun trackingPageShowsTheDeliveredStepOnlyForADeliveredOrder() {
        signIn()
        val waiting = placePersonalOrder("p-2")
        val delivered = placePersonalOrder("p-3")
        server.markPaid(delivered)
        server.markDelivered(delivered)
        val tab = ordersTab()
        assertEquals("Delivered", tracking(tab, 3, delivered).binding.titleText.text.toString())
        assertEquals("Time passed", tracking(tab, 1, waiting).binding.titleText.text.toString())
    }

    @Test
    fun supportChatOpensFromTheTrackingPageAndStoresAMessage() {
        signInWithProfile()
        val details = tracking(ordersTab(), 1, placePersonalOrder("p-5"))
        tap((details.binding as OrderDetailsBinding).contentLayout)
        val chat = start(shadowOf(details).nextStartedActivity, ChatActivity::class.java)
        chat.binding.searchInput.setText("Where is my order?")
        tap((chat.binding as ChatBinding).buttonSend)
        settle()
        // Queries the messages collection for this user's contact id; .result is read straight
        // away, so the Task must already be complete, or reading it throws.
        val stored = FirebaseFirestore.getInstance().collection("messages").where(Filter.equalTo("contactId", dataManager.getContactId()))
            .get().result.documents.map { it.data["content"] }
        assertEquals(listOf("Where is my order?"), stored)
    }

    /**
     * On page 3, rowFour claims the delivered group order, and the server records ACCEPTED.
     * cardThree then opens the rating screen, where 4 stars and a comment sent with rightCard
     * finish the screen and mark the item rated.
     */
    @Test
    fun deliveredGroupOrderIsClaimedThenRated() {
        signIn()
        val id = placeGroupOrder()
        server.markPaid(id)
        server.markDelivered(id)
        val received = page(ordersTab(), 3)

        tap(row(received, id).rowFour)
        settle()
        val item = call("GET", "v1/order/group/$id", null)!!.getAsJsonObject("item")
        assertEquals("ACCEPTED", item.get("accepted_from_leader_status").asString)

        tap(row(received, id).cardThree)
        val rate = start(shadowOf(received.requireActivity()).nextStartedActivity, OrderRateActivity::class.java)
        rate.binding.ratingBar.rating = 4f
        rate.binding.commentInput.setText("Sweet")
        tap(rate.binding.rightCard)
        settle()
        assertTrue(rate.isFinishing)
        assertTrue(call("GET", "v1/order/group/$id", null)!!.getAsJsonObject("item").get("rated").asBoolean)
    }

    @Test
    fun ratingWithoutStarsIsRefused() {
        signIn()
        val id = placePersonalOrder("p-5")
        server.markPaid(id)
        server.markDelivered(id)
        // Built directly with the order and product ids, skipping the tabs.
        val rate = Robolectric.buildActivity(OrderRateActivity::class.java, Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderRateActivity::class.java)
            .putExtra("INTENT_ORDER_ID", id).putExtra("INTENT_PRODUCT_ID", "p-5")).setup().get()
        settle()
        rate.binding.commentInput.setText("No stars")
        tap(rate.binding.rightCard)
        settle()
        // With no stars the screen stays open and shows the 1 to 5 stars message, and the server
        // still reports the item unrated.
        assertFalse(rate.isFinishing)
        assertTrue(texts(rate.window.decorView).toString(), texts(rate.window.decorView).contains("A rating is 1 to 5 stars"))
        assertFalse(call("GET", "v1/order/personal/$id", null)!!.getAsJsonArray("items")[0].asJsonObject.get("rated").asBoolean)
    }

    @Test
    fun orderNotificationOpensThatOrder() {
        // Posting notifications needs this permission on recent API levels, so it is granted for
        // the service to post.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signIn()
        val id = placePersonalOrder("p-3")
        val push = Bundle().apply {
            // The gcm.n keys make the RemoteMessage carry a notification with this title and body;
            // TYPE, ID and IS_GROUP_ORDER are the data that lead to the order.
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Order"); putString("gcm.n.body", "Your order is on its way")
            putString("TYPE", "ORDER"); putString("ID", id); putString("IS_GROUP_ORDER", "false")
        }
        Robolectric.buildService(ZalriVexFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        val posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // single fails unless exactly one notification was posted; the last Intent saved in its
        // PendingIntent must open OrderActivity.
        val order = start(shadowOf(posted.single().contentIntent).savedIntents.last(), OrderActivity::class.java)
        assertEquals(id, order.binding.headerText.text.toString())
        // The total differs from the 450 of the p-2 order above, since this order is for p-3.
        assertEquals("570", order.binding.valueText.text.toString())
    }
}
