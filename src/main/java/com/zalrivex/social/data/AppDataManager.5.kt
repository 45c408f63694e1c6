package com.zalrivex.social.data

import android.view.View
import androidx.appcompat.view.menu.e_2
import app.ui.base.BaseActivity
import app.cart.CartCheckoutFragment
import app.cart.CartPresenter
import app.cart.group.CartGroupFragment
import app.cart.group.GroupCartPresenter
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.payment.PaymentActivity
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import coroutines.CoroutineLauncher
import coroutines.ScopeFactory as CoroutineScopes
import coroutines.CoroutineDispatchers as DispatcherTypes
import app.location.AddressMapController
import logging.AppLogger
import app.payment.PaymentPresenter
import app.util3.AppUtils

class AppDataManager() : DataManager {

    // Updates the screen that asked for the account once the account has been set.
    fun setAccountResult(success: Boolean, viewModelTag: String?, viewModel: Any?) {
        // Each tag assumes its matching presenter type; a mismatched viewModel makes the cast
        // throw ClassCastException. Unknown tags do nothing.
        when (viewModelTag) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (viewModel as CartPresenter).getView()?.let { fragment ->
                    val main = fragment as CartCheckoutFragment
                    val ctx = main
                    // On failure the cart is refreshed here, and again below, because the account
                    // also comes out null.
                    if (!success) {
                        ctx.refreshCart()
                    }
                    val account = if (success) {
                        val accountPayment: String? = ctx.paymentAccount
                        // Only a non-blank account counts, and it is trimmed: "  123 " becomes
                        // "123", while "   " becomes null.
                        if (!accountPayment?.trim().isNullOrEmpty()) ctx.paymentAccount?.trim() else null
                    } else {
                        null
                    }
                    if (account?.trim().isNullOrEmpty()) {
                        ctx.refreshCart()
                    } else {
                        // requireContext throws if the fragment is detached; any failure here
                        // falls back to refreshing the cart.
                        try {
                            ctx.showPaymentDialog(ctx.requireContext(), account!!)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            ctx.refreshCart()
                        }
                    }
                }
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).getView()?.let { activity ->
                    val main = activity as PaymentActivity
                    val act = main
                    // The buttons and fields below are set on failure too; only the confirm label
                    // depends on success.
                    act.dependantValues = true
                    if (success) {
                        act.confirmButton?.text =
                            act.getString(R.string.send_payment)
                    }
                    act.confirmButton?.isEnabled = true
                    act.closeButton?.isEnabled = true
                    act.phoneField?.isEnabled = false
                    act.submitCard
                        ?.visibility = View.GONE
                    act.closeButton
                        ?.visibility = View.VISIBLE
                }
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (viewModel as GroupCartPresenter).getView()?.let { fragment ->
                    val main = fragment as CartGroupFragment
                    val ctx = main
                    // Same rule as the single cart, except a failure does not trigger an extra
                    // refresh before this check.
                    val account = if (success) {
                        val acc: String? = ctx.paymentAccount
                        if (!acc?.trim().isNullOrEmpty()) ctx.paymentAccount?.trim() else null
                    } else {
                        null
                    }
                    if (account?.trim().isNullOrEmpty()) {
                        ctx.refreshCart()
                    } else {
                        try {
                            ctx.showPaymentDialog(ctx.requireContext(), account!!)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            ctx.refreshCart()
                        }
                    }
                }
            }
        }
    }

    /**
     * The group count is started only after the single count is stored, because the group step
     * adds the stored single count to its own.
     */
    private fun setCartsCountSingle() {
        CoroutineLauncher.launch(CoroutineScopes.create(DispatcherTypes.BACKGROUND)) {
            try {
                val response = fetchCarts()
                if (response != null) {
                    val meta = response.meta
                    val body = response.body
                    if (meta.statusCode == 200) {
                        val bodyCast = body
                        if (bodyCast != null && bodyCast.ok) {
                            val cartDataList = bodyCast.data
                            val globalCartCount = if (cartDataList != null) {
                                AppUtils.countCartItems(false, cartDataList, this@AppDataManager)
                            } else 0
                            // A null data list stores 0 rather than leaving the old count.
                            this@AppDataManager.cartCountSingle.k(globalCartCount)
                            setCartsCountSingleGroup()
                        }
                    }
                    // Every non-null response is logged, whatever its status code or ok flag.
                    val errorBody = response.errorBody
                    val str = "$response ||| $body ||| $errorBody ||| $meta"
                    AppLogger.instance.log(3, "LogAppSampleShop : " + str, *arrayOf())
                }
            } catch (ex: Exception) {
                // Any exception ends the update, so neither count changes and the group step is
                // not started.
                val str = e_2.k(ex, "  |  ", ex.localizedMessage)
                AppLogger.instance.log(6, "LogAppSampleShop : " + str, *arrayOf())
            }
        }
    }

    private fun setCartsCountSingleGroup() {
        CoroutineLauncher.launch(CoroutineScopes.create(DispatcherTypes.BACKGROUND)) {
            try {
                val response = fetchCartsGroup()
                if (response != null) {
                    val meta = response.meta
                    val body = response.body
                    if (meta.statusCode == 200) {
                        val bodyCast = body
                        if (bodyCast != null && bodyCast.ok) {
                            val cartDataListGlobal = bodyCast.data
                            val globalCartCount = if (cartDataListGlobal != null) {
                                // Only carts with time left, or created by the current user, are counted.
                                val filtered = ArrayList<Cart>()
                                cartDataListGlobal.forEach {
                                    // A null time is treated as 0, so such a cart counts only if
                                    // created by the current user.
                                    if ((it.time ?: 0.0) > 0.0 || it.createdBy == currentUserId) {
                                        filtered.add(it)
                                    }
                                }
                                AppUtils.countCartItems(true, filtered, this@AppDataManager)
                            } else 0
                            this@AppDataManager.cartCountGroup.k(globalCartCount)
                            val totalCount =
                                (this@AppDataManager.cartCountSingle.d() ?: 0) + globalCartCount
                            this@AppDataManager.cartCount.i(totalCount)
                        }
                    }
                    val errorBody = response.errorBody
                    val str = "$response ||| $body ||| $errorBody ||| $meta"
                    AppLogger.instance.log(3, "LogAppSampleShop : " + str, *arrayOf())
                }
            } catch (ex: Exception) {
                val str = e_2.k(ex, "  |  ", ex.localizedMessage)
                AppLogger.instance.log(6, "LogAppSampleShop : " + str, *arrayOf())
            }
        }
    }

    companion object {
        private fun searchLocationResult(
            viewModelTag: String?, viewModel: Any?,
            response: FindAutocompletePredictionsResponse?
        ) {
            // Unknown tags are ignored, and so is a response for a screen that is gone.
            when (viewModelTag) {
                "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                    (viewModel as AddressMapController).getView()?.let { mapActivity ->
                        val addressMapActivity = mapActivity as AddressMapActivity
                        val act = addressMapActivity
                        val suggestionList = ArrayList<LocationValue>()
                        // A null response throws here; it is not caught inside this method.
                        response!!.autocompletePredictions.forEach {
                            val model = LocationValue()
                            model.id = it.placeId
                            // Passing null to getFullText asks for plain text with no highlight
                            // spans.
                            model.name = it.getFullText(null).toString()
                            suggestionList.add(model)
                        }
                        // An empty prediction list shows a "no results" error and hides the bottom
                        // card. In both cases the loading animation is hidden.
                        if (suggestionList.isNotEmpty()) {
                            act.suggestions.submitList(suggestionList)
                            act.binding.loadingAnimation.visibility =
                                View.GONE
                        } else {
                            act.binding.streetEdit
                                .setError(act.getString(R.string.no_results))
                            act.binding.loadingAnimation.visibility =
                                View.GONE
                            act.binding.bottomCard.visibility =
                                View.GONE
                        }
                    }
                }

            }
        }

        private fun invokeSearchCallback(callback: (Any?) -> Unit, resp: Any?) {
            callback.invoke(resp)
        }

        /**
         * The stack trace and the log line are written for every tag, not only the address map.
         */
        private fun searchLocationError(viewModelTag: String?, viewModel: Any?, ex: Exception) {
            ex.printStackTrace()
            when (viewModelTag) {
                "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                    // The message may be null, and it is passed to the toast unchanged.
                    val message = ex.message
                    (viewModel as AddressMapController).getView()?.let { mapActivity ->
                        val addressMapActivity = mapActivity as AddressMapActivity
                        val act = addressMapActivity
                        act.binding.loadingAnimation
                            .visibility = View.GONE
                        act.binding.bottomCard
                            .visibility = View.GONE
                        (act.dataHolder as AddressMapController?)?.getView()
                            ?.let { callback -> (callback as BaseActivity).showToast(message) }
                    }
                }
            }
            val logMessage = "Place not found: " + ex.message
            AppLogger.instance.log(6, "LogAppSampleShop : " + logMessage, *arrayOf())
        }
    }
}
