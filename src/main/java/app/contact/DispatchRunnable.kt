/*
 * Carries out two deferred steps for the orders screen, chosen by kind. Kind 1 runs against
 * MainActivity: when the orders tab is selected, it stores the order id, scrolls OrdersFragment to
 * position arg and posts a kind 0 instance. That kind 0 step passes the same id to the first or
 * second tab's list fragment, reading the fragment from the Ref.ObjectRef that kind 1 filled. Any
 * other kind does nothing.
 */
package app.contact

import android.os.Handler
import android.os.Looper
import appcontext.AppContextHolder
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.orders.OrdersFragment
import logging.AppLogger
import app.order.claim.OrderListFragment
import kotlin.jvm.internal.Ref
import com.zalrivex.social.R

// kind selects the deferred action; the meaning of target and payload depends on it
class DispatchRunnable(val target: Any?, val arg: Int, val kind: Int, val payload: Any?) :
    Runnable {

    /**
     * Builds the kind 0 step. target must be a Ref.ObjectRef whose element is an OrdersFragment by
     * the time run() executes.
     */
    constructor(arg: Int, target: Ref.ObjectRef<*>, payload: String?) : this(target, arg, 0, payload)

    override fun run() {
        val arg = arg
        val target = target
        val payload = payload
        when (kind) {
            0 -> {
                val objectRef = target as Ref.ObjectRef<*>
                val orderId = payload as String?
                if (arg != 0) {
                    if (arg == 1) {
                        val fragment = objectRef.element as OrdersFragment
                        try {
                            val secondTabFragment: OrderListFragment? = fragment.secondTabFragment
                            if (secondTabFragment != null) {
                                secondTabFragment.setPendingOrderId(orderId)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    val fragment = objectRef.element as OrdersFragment
                    try {
                        val firstTabFragment: OrderListFragment? = fragment.firstTabFragment
                        if (firstTabFragment != null) {
                            firstTabFragment.setPendingOrderId(orderId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            1 -> {
                val activity = target as MainActivity
                try {
                    val objectRef = Ref.ObjectRef<OrdersFragment?>()
                    val selectedTabId = activity.selectedTabId
                    // only when the orders tab is the selected one
                    if (selectedTabId != null && selectedTabId == R.id.nav_orders) {
                        objectRef.element = activity.fragmentsByTab.get(R.id.nav_orders) as OrdersFragment
                    }
                    val fragment = objectRef.element
                    // Returning here when another tab is selected means no id is stored, nothing
                    // scrolls and no follow-up is posted.
                    if (fragment == null) {
                        return
                    }
                    AppLogger.instance.log(6, "LogAppAcme : " + ("AcmeOrderPosMain: " + arg), *arrayOfNulls<Any>(0))
                    // A negative arg is logged, but storing, scrolling and the follow-up are all
                    // skipped.
                    if (arg >= 0) {
                        val orderId = payload as String?
                        try {
                            // A null or empty id is not stored. Scrolling and the follow-up still
                            // run, and they hand that null or empty id on to the tab fragment.
                            if (orderId != null && orderId.length != 0) {
                                AppContextHolder.getInstance().getAppComponent().getDataManager().setIdOrder(orderId)
                            }
                            (objectRef.element as OrdersFragment).scrollToOrderPosition(arg)
                            // Handing the id to the tab fragment waits 500 ms after scrollToOrderPosition. The
                            // same objectRef is passed, so kind 0 sees the same fragment.
                            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(arg, objectRef, orderId), 500L)
                        } catch (e: Exception) {
                            // Failures are printed and not rethrown, so steps done before the
                            // failure stay done and later steps are skipped.
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
