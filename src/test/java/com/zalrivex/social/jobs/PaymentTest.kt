package com.zalrivex.social.jobs

import android.view.View
import android.webkit.WebViewClient
import android.widget.TextView
import app.cart.CartCheckoutFragment
import app.payment.web.PaymentJsBridge
import app.util3.PaymentSummaryDialog
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.orders.OrdersFragment
import com.zalrivex.social.views.payLink.PayLinkActivity
import com.zalrivex.social.views.payment.PaymentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** Paying for a cart, the paid check, the wallet, and the pay-link page. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest : JobTest() {

    private val api get() = dataManager as ApiHelper

    /** Lets [millis] of app time pass (the app's delayed steps), then lets requests land. */

    /** From the personal cart: the cart's payment row opens the method list; [name] is chosen there and the cart comes back. */
    private fun choosePayment(name: String): Triple<ActivityController<MainActivity>, CartCheckoutFragment, PaymentActivity> {
        signIn()
        cartHolds("p-2" to 1)
        val (main, cart) = openCart()
        choosePickUp(main, cart)
        tap(cart.binding3!!.paymentRow)
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, intent.component!!.className)
        val pay = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        settle(10000) { pay.paymentAdapter.payments.isNotEmpty() }
        tap(shownRow(pay.binding.recyclerView, pay.paymentAdapter.payments.indexOfFirst { it.name == name }))
        settle()
        return Triple(main, cart, pay)
    }

    @Test
    fun cashOnDeliveryFromTheCartPlacesTheOrderAndEmptiesTheCart() {
        val (main, cart, pay) = choosePayment("CASH_ON_DELIVERY")
        assertTrue(pay.isFinishing)
        main.pause().resume()
        settle(10000) { cart.paymentValid }
        assertEquals("CASH_ON_DELIVERY", cart.selectedPayment!!.name)

        tap(cart.binding3!!.cardProfile)
        settle(10000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.card_close_help) != null }
        val order = runBlocking { api.fetchOrdersPay(null, null, 1, 10)!!.body()!!.data!! }.single { it.paymentMethod == "CASH_ON_DELIVERY" }
        assertEquals("pk-1", order.idLocation)
        // how to pay with the chosen method
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("How to Pay in Cash on delivery?"))
        // the cart page, pulled to refresh (its refresh listener's call), is empty
        cart.refreshCart()
        settle(10000) { dataManager.cartCountSingle.value == 0 }
        assertEquals(0, dataManager.cartCountSingle.value)
        assertEquals(0, runBlocking { api.fetchCarts()!!.body()!!.data!!.size })
    }

    @Test
    fun paymentScreenShowsTheOnlineMethodsDiscount() {
        val (_, _, pay) = choosePayment("CHAPA")
        // the server's 5% off the 450 cart
        assertTrue(pay.binding.footerText.text.toString(), pay.binding.footerText.text.startsWith(pay.getString(R.string.you_saved) + " 5%"))
        assertEquals("22.5", pay.binding.noteText.text.toString())
    }

    /** An online order placed from the personal cart, and the pay-link screen that its how-to-pay dialog's button opens. */
    private fun openPayLink(): PayLinkActivity {
        networkUp()
        val (main, cart, _) = choosePayment("telebirr")
        main.pause().resume()
        settle(10000) { cart.paymentValid }
        return payLinkFrom(main.get(), cart.binding3!!.cardProfile, R.id.card_close_help)
    }

    private fun pageText(link: String) = URL(link).readText()

    @Test
    fun payLinkOrderStaysUnpaidUntilThePaymentIsMarkedPaidThenTheAppShowsItPaid() {
        val screen = openPayLink()
        val id = screen.orderId!!
        assertEquals("telebirr", runBlocking { api.fetchOrderPersonal(id)!!.body()!!.data!!.paymentMethod })
        // the screen's own checks (on resume, then its timer) find the order unpaid and keep waiting
        later(3000)
        assertFalse(screen.isFinishing)
        assertTrue(started(screen).none { it.component?.className == MainActivity::class.java.name })

        server.markPaid(id)
        later(1500)
        settle(10000) { screen.isFinishing }
        val next = started(screen).last()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("INTENT_ORDER_ID"))
        // the orders tab it returns to lists the paid order on its to-be-received page
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val orders = { find(home.supportFragmentManager, OrdersFragment::class.java) }
        settle(10000) { orders()?.thirdTabFragment?.adapter?.sections?.any { it.id == id } == true }
        assertEquals(2, orders()!!.binding8!!.viewPager!!.currentItem)
    }

    @Test
    fun payLinkScreenLoadsTheServersPaymentPageAndReturnsWithTheResultThePageReports() {
        val screen = openPayLink()
        val web = shadowOf(screen.binding.webView)
        assertEquals(screen.payLink, web.lastLoadedUrl)
        assertTrue(pageText(screen.payLink).contains("PENDING"))

        server.markPaid(screen.orderId!!)
        assertTrue(pageText(screen.payLink).contains("COMPLETED"))
        // what the page's script sends once it shows the payment done, then the page's load ends
        (web.getJavascriptInterface("android") as PaymentJsBridge).paymentResult("""{"code":2}""")
        (web.webViewClient as WebViewClient).onPageFinished(screen.binding.webView, screen.payLink)
        settle(10000) { screen.isFinishing }
        val next = started(screen).last()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(screen.orderId, next.getStringExtra("INTENT_ORDER_ID"))
    }

    @Test
    fun payLinkPageThatReportsCancelClosesTheScreenUnpaid() {
        val screen = openPayLink()
        (shadowOf(screen.binding.webView).getJavascriptInterface("android") as PaymentJsBridge).paymentResult("""{"code":4}""")
        assertTrue(screen.isFinishing)
        assertTrue(started(screen).none { it.component?.className == MainActivity::class.java.name })
        assertTrue(pageText(screen.payLink).contains("PENDING"))
    }

    @Test
    fun walletPaymentLargerThanTheBalanceIsRefused() {
        val (_, _, pay) = choosePayment("ZalriVex Wallet")
        settle(10000) { find(pay.supportFragmentManager, PaymentSummaryDialog::class.java) != null }
        val sheet = find(pay.supportFragmentManager, PaymentSummaryDialog::class.java)!!.dialog!!
        // the wallet holds 100, the cart costs more
        assertEquals("100", sheet.findViewById<TextView>(R.id.txtWalletBalance).text.toString())
        tap(sheet.findViewById<View>(R.id.btnCloseDialog))
        settle()
        assertFalse(pay.isFinishing)
        assertTrue(texts(pay.window.decorView).contains(pay.getString(R.string.error_payment_not_ready)))
        assertNull(dataManager.paymentIndividual)
        assertEquals(1, runBlocking { api.fetchCarts()!!.body()!!.data!!.size })
    }
}
