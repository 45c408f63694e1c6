package com.zalrivex.social.jobs

import android.os.Looper
import android.view.View
import app.cart.CartCheckoutFragment
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.payment.PaymentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J23, J24: paying for a cart, the paid check, the wallet, and the pay-link page. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest : JobTest() {

    private val api get() = dataManager as ApiHelper

    /** Lets [millis] of app time pass (the app's delayed steps), then lets requests land. */
    private fun later(millis: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); settle(200) }

    /** From the personal cart: the cart's payment row opens the method list; [name] is chosen there and the cart comes back. */
    private fun choosePayment(name: String): Triple<ActivityController<MainActivity>, CartCheckoutFragment, PaymentActivity> {
        signIn()
        runBlocking { api.postCart(CartRequest("p-2", 1, null)) }
        val (main, cart) = openCart()
        choosePickUp(main, cart)
        cart.binding3!!.paymentRow.performClick()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, intent.component!!.className)
        val pay = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        settle(10000) { pay.paymentAdapter.payments.isNotEmpty() }
        row(pay.binding.recyclerView, pay.paymentAdapter.payments.indexOfFirst { it.name == name }).performClick()
        settle()
        return Triple(main, cart, pay)
    }

    @Test
    fun cashOnDeliveryFromTheCartPlacesTheOrderAndEmptiesTheCart() {
        val (main, cart, pay) = choosePayment("CASH_ON_DELIVERY")
        assertTrue(pay.isFinishing)
        main.pause().resume()
        settle(10000) { cart.paymentValid }

        cart.binding3!!.cardProfile.performClick()
        settle(10000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.card_close_help) != null }
        val order = runBlocking { api.fetchOrdersPay(null, null, 1, 10)!!.body()!!.data!! }.single()
        assertEquals("CASH_ON_DELIVERY", order.paymentMethod)
        assertEquals("pk-1", order.idLocation)
        // how to pay with the chosen method
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("How to Pay in Cash on delivery?"))
        // the cart page, pulled to refresh (its refresh listener's call), is empty
        cart.refreshCart()
        settle(10000) { dataManager.cartCountSingle.value == 0 }
        assertEquals(0, dataManager.cartCountSingle.value)
        assertEquals(0, runBlocking { api.fetchCarts()!!.body()!!.data!!.size })
    }
}
