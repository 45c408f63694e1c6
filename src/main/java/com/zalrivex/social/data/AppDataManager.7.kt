package com.zalrivex.social.data

import android.os.Bundle
import android.util.Log
import app.ui.base.BaseFragment
import app.cart.group.CartGroupFragment
import app.cart.group.GroupCartPresenter
import app.cart.CartCheckoutFragment
import app.cart.CartPresenter
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.location.LocationRequest
import com.zalrivex.social.data.remote.model.location.LocationRequestResponse
import com.zalrivex.social.data.remote.model.order.OrderRequest
import com.zalrivex.social.data.remote.model.payment.PayResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistPostResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistRequest
import com.zalrivex.social.views.payLink.PayLinkActivity
import com.zalrivex.social.views.payment.PaymentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import logging.AppLogger
import network.ApiResponse
import paylink.PayLinkViewModel
import app.payment.PaymentPresenter
import util.formatDecimal
import util.logAnalyticsEvent
import util.toCurrencyCode

/**
 * DataManager backed by ApiHelper. The private helpers take the screen's presenter as Any and pick
 * its real type from the tag string, so a tag must always be paired with the matching presenter
 * type or the cast throws.
 */
class AppDataManager(private val mApiHelper: ApiHelper) : DataManager {

    override suspend fun addLocation(postDataRequestModel: LocationRequest): ApiResponse<LocationRequestResponse> {
        return mApiHelper.addLocation(postDataRequestModel)
    }

    private fun successPay(
        orderId: String?, redirect: Boolean, tag: String, viewModel: Any?,
    ) {
        // A wrong cast or a failing screen call is caught below. A null view() skips the step
        // silently, and an unknown tag does nothing.
        try {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()
                    ?.let { (it as CartCheckoutFragment).finishCheckout(orderId, redirect) }
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as CartGroupFragment).finishCheckout(orderId, redirect) }
                "TYPE_VIEW_MODEL_PAYMENT" -> (viewModel as PaymentPresenter).view()
                    ?.let { (it as PaymentActivity).navigateAfterPayment(orderId, redirect) }
                "TYPE_VIEW_MODEL_PAY_LINK" -> (viewModel as PayLinkViewModel).view()
                    ?.let { (it as PayLinkActivity).finishPayment() }
            }
        } catch (e: Exception) {
            // The error toast is shown only for the cart and payment tags. A pay-link failure is
            // only logged.
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_PAYMENT" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
            }

            // The full stack trace is logged because the user sees only a generic message.
            AppLogger.log(Log.ERROR, "LogAppExample : " + e.stackTraceToString())
        }
    }

    private fun successPayExternal(
        autoSubmit: Boolean, paymentUrl: String, tag: String, viewModel: Any?,
    ) {
        try {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()?.let {
                    val fragment = it as CartCheckoutFragment
                    // A null discountValue is passed to formatDecimal as null. A null result falls
                    // back to "0.0".
                    fragment.delayPayLinkOpen(paymentUrl, formatDecimal(fragment.discountValue?.toString()) ?: "0.0")
                }
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()?.let {
                    val fragment = it as CartGroupFragment
                    fragment.openPayLinkDelayed(paymentUrl, formatDecimal(fragment.discountValue?.toString()) ?: "0.0")
                }
                "TYPE_VIEW_MODEL_PAYMENT" -> (viewModel as PaymentPresenter).view()?.let {
                    val activity = it as PaymentActivity
                    // The template turns a null discount into the text "null", not a null
                    // argument. A null from formatDecimal still falls back to "0.0".
                    activity.showDelayedDialog(paymentUrl, formatDecimal("${activity.discount}") ?: "0.0")
                }
            }
        } catch (e: Exception) {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_PAYMENT" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
            }

            AppLogger.log(Log.ERROR, "LogAppExample : " + e.stackTraceToString())
        }
    }

    private fun successUser(
        autoSubmit: Boolean, x3TopUpBody: Double, tag: String, viewModel: Any?,
    ) {
        try {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                    // The single cart always passes true as the first flag, whatever autoSubmit
                    // holds. Both cart tags pass false as the fourth flag.
                    ordersCheckPay(
                        true, null, x3TopUpBody, false, tag, viewModel
                    )
                }
                "TYPE_VIEW_MODEL_CART_GROUP" -> {
                    // The group cart always passes false as the first flag, ignoring autoSubmit.
                    ordersCheckPay(
                        false, null, x3TopUpBody, false, tag, viewModel
                    )
                }
                "TYPE_VIEW_MODEL_PAYMENT" ->
                    ordersCheckPay(autoSubmit, null, x3TopUpBody, true, tag, viewModel)
                "TYPE_VIEW_MODEL_PAY_LINK" ->
                    ordersCheckPay(autoSubmit, null, x3TopUpBody, true, tag, viewModel)
            }
        } catch (e: Exception) {
            // Only the cart tags get a toast here. Payment and pay-link failures are only logged.
            when (tag) {
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
            }

            AppLogger.log(Log.ERROR, "LogAppExample : " + e.stackTraceToString())
        }
    }

    private fun topUpRecheck(
        url: String,
        topUpAmount: String,
        tag: String,
        viewModel: Any?,
    ) {
        // Only payment and pay-link screens react to a recheck. Any other tag, including the
        // carts, is ignored.
        when (tag) {
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).view()
                    ?.let { (it as PaymentActivity).showDelayedDialog(url, topUpAmount) }
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                (viewModel as PayLinkViewModel).view()?.let {
                    (it as PayLinkActivity).apply {
                        // The timer is cancelled before it is started again, so a recheck restarts
                        // the countdown.
                        cancelTimer()
                        startTimer()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun topUpSuccess(tag: String, viewModel: Any?) {
        // A top-up finishes with no order id and no redirect.
        when (tag) {
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).view()
                    ?.let { (it as PaymentActivity).navigateAfterPayment(null, false) }
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                (viewModel as PayLinkViewModel).view()
                    ?.let { (it as PayLinkActivity).finishPayment() }
            }
            else -> {
            }
        }
    }

    override suspend fun addOrderGroup(orderRequest: OrderRequest): ApiResponse<PayResponse> {
        return mApiHelper.addOrderGroup(orderRequest)
    }

    override suspend fun addOrderPersonal(orderRequest: OrderRequest): ApiResponse<PayResponse> {
        return mApiHelper.addOrderPersonal(orderRequest)
    }

    override suspend fun addWishlists(wishlistRequest: WishlistRequest): ApiResponse<WishlistPostResponse> {
        Bundle().apply {
            // ITEMS holds a one-element array containing the text form of the inner item bundle.
            putStringArray(FirebaseAnalytics.Param.ITEMS, arrayOf(Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, wishlistRequest.id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, wishlistRequest.name)
            }.toString()))
        }.also { bundle ->
            logAnalyticsEvent(eventName = FirebaseAnalytics.Event.ADD_TO_WISHLIST,
                params = bundle,
                isPriceFB = false,
                price = null)
            // The second wishlist event is sent only when a price is present.
            wishlistRequest.price?.toDouble()?.let { price ->
                Bundle().apply {
                    putString("fb_content_id", wishlistRequest.id)
                    putString("fb_content_type", wishlistRequest.category)
                    // The currency is converted to a currency code before it is logged.
                    putString("fb_currency", wishlistRequest.currency.toCurrencyCode())
                    putString("fb_description", wishlistRequest.description)
                }.also { bundleFacebook ->
                    logAnalyticsEvent(eventName = "fb_mobile_add_to_wishlist",
                        params = bundleFacebook,
                        isPriceFB = true,
                        price = price)
                }
            }
        }
        // Both analytics events are logged before the request is sent, so they are recorded even
        // if the request fails.
        return mApiHelper.addWishlists(wishlistRequest)
    }

}
