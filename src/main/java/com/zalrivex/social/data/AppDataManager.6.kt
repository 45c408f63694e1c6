package com.zalrivex.social.data

import addressmap.AddressMapViewModel

import app.ui.base.BaseActivity
import app.ui.base.BaseFragment

import app.cart.group.CartGroupFragment
import cartgroup.CartGroupViewModel

import app.cart.CartCheckoutFragment
import cartsingle.CartSingleViewModel

import order.OrderViewModel

import ordersection.OrderSectionViewModel

import payment.PaymentViewModel

import app.util3.AppUtils

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.lifecycle.A_2

import com.zalrivex.social.R
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.payment.PaymentActivity
import com.google.android.libraries.places.api.net.FetchPlaceResponse

import java.net.ConnectException
import java.net.UnknownHostException
import java.util.ArrayList

import logging.AppLogger

class AppDataManager : DataManager {

    private var currentFreeTime: Long = 0
    private var timerFree: CountDownTimer? = null
    private var timeCounterFree: A_2<Long> = A_2()

    private fun onSelectedLocationFetched(
        typeViewModel: String?,
        response: FetchPlaceResponse,
        s1: String?,
        requestModel: Any?
    ) {
        // The address map loading state is cleared before onSuccessSelection runs, so the screen
        // is not left in a loading state.
        if (typeViewModel == "TYPE_VIEW_MODEL_ADDRESS_MAP") {
            ((requestModel as AddressMapViewModel).getViewRef() as AddressMapActivity?)?.hideLoading(true)
        }
        onSuccessSelection(response.place, s1, typeViewModel, requestModel)
    }

    private fun handleSelectedLocationResult(
        nearPlaces: ArrayList<String>,
        typeViewModel: String?,
        e: Exception,
        s1: String?,
        requestModel: Any?
    ) {

        // The failure is logged before the retry decision, so every failed attempt in the chain
        // gets logged.
        e.printStackTrace()
        val message = "Location Not Set: " + e.message
        AppLogger.LogWriter.log(
            Log.ERROR,
            "LogAppSampleShop : $message"
        )

        // Network failures end the retry chain at once, since trying another nearby place would
        // fail the same way. Only the address map screen gets a toast.
        if (e is UnknownHostException || e is ConnectException) {
            if (typeViewModel == "TYPE_VIEW_MODEL_ADDRESS_MAP") {
                val viewModel = requestModel as AddressMapViewModel
                (viewModel.getViewRef() as AddressMapActivity?)?.hideLoading(false)
                (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.checkyourInternetAndTryAgain)
            }
            return
        }

        // Retry with the next nearby place, passing on the ones still left
        if (nearPlaces.size > 0) {
            val nextPlaceId = nearPlaces[0]
            val remainingPlaces = arrayListOf<String>()
            // This removes the head from the caller's list, so nearPlaces is changed in place. The
            // leftover entries go into a new list that the next attempt owns. For example, [a, b,
            // c] retries a and passes on [b, c].
            nearPlaces.removeAt(0)
            if (nearPlaces.size > 0)
                remainingPlaces.addAll(nearPlaces)

            setSelectedLocation(nextPlaceId, remainingPlaces, typeViewModel, s1, requestModel)
        } else {
            if (typeViewModel == "TYPE_VIEW_MODEL_ADDRESS_MAP") {
                val viewModel = requestModel as AddressMapViewModel
                (viewModel.getViewRef() as AddressMapActivity?)?.hideLoading(false)
                (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.connectionIssue)
            }
        }
    }

    private fun invokeCallback(mCallback: (model: Any?) -> Unit, model: Any?) {
        mCallback(model)
    }

    private fun startFreeTimer() {
        try {
            if (this.currentFreeTime > 0) {
                // When a timer is already running, it is cancelled and a new one starts from
                // currentFreeTime. Nothing happens while currentFreeTime is zero or negative.
                if (this.timerFree != null) {
                    // Drop the running timer, then start again from the current remaining time
                    this.timerFree?.cancel()
                    this.timerFree = null
                    stopTimerFree(false)
                    // This call always takes the onTimerFree branch, because timerFree was set to
                    // null just above, so the recursion goes only one level deep.
                    startFreeTimer()
                } else {
                    onTimerFree(this.currentFreeTime)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopTimerFree(remove: Boolean) {
        try {
            if (this.timerFree != null) {
                this.timerFree?.cancel()
                this.timerFree = null
                if (remove) {
                    // The counter is reset to 0 only when a timer was actually running and remove
                    // is true. Without a running timer, the counter keeps its value.
                    this.timeCounterFree.i(0L)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ----------------------------------------------------- //
    // --------------------> Payments <--------------------- //
    // ----------------------------------------------------- //

    /**
     * set failure pay
     */
    fun setFailurePay(
        fromAdd: Boolean,
        req: String?,
        error: Exception?,
        response: String?,
        mProgress: ProgressBar?,
        load: CardView?,
        viewModelName: String,
        activity: Any?
    ) {
        // Each case casts activity to the view model that matches viewModelName. A mismatched pair
        // throws ClassCastException, which is caught here and only printed. An unknown name does
        // nothing.
        try {
            // When fromAdd is true, the cart is refreshed and the message is shown before the
            // account result is set. Otherwise the account result is set first, then the checkout
            // flag, analytics and loading are reset.
            when (viewModelName) {
                "TYPE_VIEW_MODEL_CART_GROUP" -> {
                    if (fromAdd) {
                        val viewModel = activity as CartGroupViewModel
                        (viewModel.getViewRef() as CartGroupFragment?)?.refreshCart()
                        // Message priority is req, then error, then the generic connection issue
                        // string. The same order is used in every branch below.
                        if (req != null)
                            (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                        else if (error != null) {
                            (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                        } else
                            (viewModel.getViewRef() as BaseFragment?)?.showToast(R.string.connectionIssue)
                        setAccountResult(false, viewModelName, activity)
                    } else {
                        setAccountResult(false, viewModelName, activity)
                        val viewModel = activity as CartGroupViewModel
                        (viewModel.getViewRef() as CartGroupFragment?)?.canCheckout = true
                        val bundle = Bundle()
                        // The failed add-payment-info analytics event carries fb_success set to 0.
                        bundle.putInt("fb_success", 0)

                        AppUtils.logAnalyticsEvent(
                            "fb_mobile_add_payment_info",
                            bundle,
                            true,
                            null
                        )
                        // Loading is cleared before any message is shown. It goes through the same
                        // viewModelName dispatch as this method.
                        setLoadingPay(false, viewModelName, activity)
                        // A non-blank trimmed response re-enables the checkout card and hides the
                        // progress bar. A null or blank response leaves them as they are.
                        val codOrderIDRed = if (response != null) response.trim() else null
                        if (codOrderIDRed != null) {
                            if (codOrderIDRed.isNotEmpty()) {
                                (viewModel.getViewRef() as CartGroupFragment?)?.refreshCart()
                                mProgress?.setVisibility(View.INVISIBLE)
                                load?.setAlpha(1f)
                                load?.setEnabled(true)
                            }
                        }
                        val codOrderIDRess = if (response != null) response.trim() else null
                        // The trimmed response also decides which channel shows the message. A
                        // non-blank response uses the regular message or toast. A null or blank
                        // response uses the notify methods instead.
                        if (codOrderIDRess != null && codOrderIDRess.isNotEmpty()) {
                            if (req != null)
                                (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                            } else
                                (viewModel.getViewRef() as BaseFragment?)
                                    ?.showToast(R.string.connectionIssue)
                        } else {
                            if (req != null)
                                (viewModel.getViewRef() as BaseFragment?)
                                    ?.notifyErrorMessage(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseFragment?)
                                    ?.notifyThrowable(error)
                            } else
                                (viewModel.getViewRef() as BaseFragment?)
                                    ?.notifyErrorCode(R.string.connectionIssue)
                        }
                    }
                }
                "TYPE_VIEW_MODEL_ORDER" -> {
                    val viewModel = activity as OrderViewModel
                    if (req != null)
                        (viewModel.getViewRef() as BaseActivity?)?.showToast(req)
                    else if (error != null) {
                        (viewModel.getViewRef() as BaseActivity?)?.showErrorFromException(error)
                    } else
                        (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.connectionIssue)
                }
                "TYPE_VIEW_MODEL_PAYMENT" -> {
                    if (fromAdd) {
                        val viewModel = activity as PaymentViewModel
                        (viewModel.getViewRef() as PaymentActivity?)?.finish()
                        if (req != null)
                            (viewModel.getViewRef() as BaseActivity?)?.showToast(req)
                        else if (error != null) {
                            (viewModel.getViewRef() as BaseActivity?)?.showErrorFromException(error)
                        } else
                            (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.connectionIssue)
                        setAccountResult(false, viewModelName, activity)
                    } else {
                        setAccountResult(false, viewModelName, activity)
                        val viewModel = activity as PaymentViewModel
                        (viewModel.getViewRef() as PaymentActivity?)?.isFirstRun = true
                        val bundle = Bundle()
                        bundle.putInt("fb_success", 0)

                        AppUtils.logAnalyticsEvent(
                            "fb_mobile_add_payment_info",
                            bundle,
                            true,
                            null
                        )
                        setLoadingPay(false, viewModelName, activity)
                        val codOrderIDRed = if (response != null) response.trim() else null
                        if (codOrderIDRed != null) {
                            if (codOrderIDRed.isNotEmpty()) {
                                (viewModel.getViewRef() as PaymentActivity?)?.let { paymentActivity ->
                                    paymentActivity.payStatus = 0
                                    paymentActivity.methodDialog?.setCancelable(true)
                                }
                                mProgress?.setVisibility(View.INVISIBLE)
                                load?.setAlpha(1f)
                                load?.setEnabled(true)
                            }
                        }
                        val codOrderIDRess = if (response != null) response.trim() else null
                        if (codOrderIDRess != null && codOrderIDRess.isNotEmpty()) {
                            if (req != null)
                                (viewModel.getViewRef() as BaseActivity?)?.showToast(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseActivity?)?.showErrorFromException(error)
                            } else
                                (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.connectionIssue)
                        } else {
                            if (req != null)
                                (viewModel.getViewRef() as BaseActivity?)?.showMessage(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseActivity?)?.showErrorFromThrowable(error)
                            } else
                                (viewModel.getViewRef() as BaseActivity?)?.showMessageResId(R.string.connectionIssue)
                        }
                    }
                }
                "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                    if (fromAdd) {
                        val viewModel = activity as CartSingleViewModel
                        (viewModel.getViewRef() as CartCheckoutFragment?)?.refreshCart()
                        if (req != null)
                            (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                        else if (error != null) {
                            (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                        } else
                            (viewModel.getViewRef() as BaseFragment?)?.showToast(R.string.connectionIssue)
                        setAccountResult(false, viewModelName, activity)
                    } else {
                        setAccountResult(false, viewModelName, activity)
                        val viewModel = activity as CartSingleViewModel
                        (viewModel.getViewRef() as CartCheckoutFragment?)?.canCheckout = true
                        val bundle = Bundle()
                        bundle.putInt("fb_success", 0)

                        AppUtils.logAnalyticsEvent(
                            "fb_mobile_add_payment_info",
                            bundle,
                            true,
                            null
                        )
                        setLoadingPay(false, viewModelName, activity)
                        val codOrderIDRed = if (response != null) response.trim() else null
                        if (codOrderIDRed != null) {
                            if (codOrderIDRed.isNotEmpty()) {
                                (viewModel.getViewRef() as CartCheckoutFragment?)?.refreshCart()
                                mProgress?.setVisibility(View.INVISIBLE)
                                load?.setAlpha(1f)
                                load?.setEnabled(true)
                            }
                        }
                        val codOrderIDRess = if (response != null) response.trim() else null
                        if (codOrderIDRess != null && codOrderIDRess.isNotEmpty()) {
                            if (req != null)
                                (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                            } else
                                (viewModel.getViewRef() as BaseFragment?)?.showToast(R.string.connectionIssue)
                        } else {
                            if (req != null)
                                (viewModel.getViewRef() as BaseFragment?)?.notifyErrorMessage(req)
                            else
                                (viewModel.getViewRef() as BaseFragment?)?.notifyErrorCode(R.string.connectionIssue)
                        }
                    }
                }
                "TYPE_VIEW_MODEL_ORDER_SECTION" -> {
                    val viewModel = activity as OrderSectionViewModel
                    if (req != null)
                        (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                    else if (error != null) {
                        (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                    } else
                        (viewModel.getViewRef() as BaseFragment?)?.showToast(R.string.connectionIssue)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * set loading pay
     */
    fun setLoadingPay(loading: Boolean, viewModelName: String, activity: Any?) {
        // There is no try/catch here, so a view model that does not match viewModelName throws to
        // the caller. Names not listed here are ignored.
        when (viewModelName) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                ((activity as CartSingleViewModel).getViewRef() as BaseFragment?)?.updateLoading(loading)
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                ((activity as PaymentViewModel).getViewRef() as BaseActivity?)?.showNonCancelableProgress(loading)
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                ((activity as CartGroupViewModel).getViewRef() as BaseFragment?)?.updateLoading(loading)
            }
        }
    }

    /**
     * set orderID
     */
    fun setOrderID(orderID: String?, viewModelName: String, activity: Any?) {
        // The same value goes to a different field depending on the type: selectedPaymentMethod,
        // paymentToken or groupId. A null is stored as given.
        when (viewModelName) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (activity as CartSingleViewModel).selectedPaymentMethod = orderID
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (activity as PaymentViewModel).paymentToken = orderID
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (activity as CartGroupViewModel).groupId = orderID
            }
        }
    }
}
