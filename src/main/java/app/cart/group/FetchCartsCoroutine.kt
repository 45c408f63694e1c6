/*
 * Loads the group carts in a coroutine on viewModelScope, filters them and hands them to
 * CartGroupFragment while keeping the group, single and combined cart counts in dataManager in
 * step. Once the fetch returns, the refresh indicator and loading state are cleared before the
 * response is examined. Any later step that touches the screen first checks that the fragment's
 * view still exists. Failure paths show the empty state and, when showErrors is set, choose one
 * message to show.
 */
package app.cart.group

import network.meta
import network.errorBody
import network.body
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.carts.CartResponse
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONObject

/**
 * showErrors controls both ending pull-to-refresh and all user-facing error messages. The loading
 * flag and the empty state on an exception do not depend on it.
 */
fun GroupCartPresenter.fetchCarts(showErrors: Boolean) {
    viewModelScope.launch {
        try {
            val response = dataManager.fetchCartsGroup()
            if (showErrors) {
                val fragment = getViewRef() as? CartGroupFragment
                if (fragment?.getView() != null) {
                    fragment.setRefreshing(false, fragment.binding2?.refreshLayout)
                }
            }
            val fragment = getViewRef() as? CartGroupFragment
            // This runs even when the response is null, so loading always stops once the fetch
            // returns.
            if (fragment?.getView() != null) fragment.updateLoading(false)
            if (response != null) {
                val responseBody = response.body
                val fragment = getViewRef() as? CartGroupFragment
                if (fragment?.getView() != null) {
                    // A non-200 code gives a null cartResponse, so it goes to the same error
                    // branch as ok == false.
                    val cartResponse = if (response.meta.code == 200) responseBody as? CartResponse else null
                    if (cartResponse?.ok == true) {
                        val responseData = cartResponse.data
                        // When ok is true but data is null, nothing is shown, no count changes and
                        // no error appears.
                        if (responseData != null) {
                            val localCartData3 = ArrayList<Cart>()
                            for (cart in responseData) {
                                // A cart is kept if its time is positive or the current user
                                // created it. A cart with null time made by another user is
                                // dropped, while time 0 made by the current user is kept.
                                if ((cart.time != null && cart.time!! > 0) || cart.createdBy == dataManager.currentUserId) localCartData3.add(
                                    cart
                                )
                            }
                            val quanti2 =
                                AppUtils.countCartItems(true, localCartData3, dataManager)
                            dataManager.cartCountGroup.setValue(quanti2)
                            val currency = dataManager.currentCurrency
                            // Every kept cart gets the current currency before the fragment
                            // receives the list.
                            for (c in localCartData3) {
                                c.currency = currency
                            }
                            fragment.onCartsLoaded(localCartData3)
                            // The combined count is the group count just set plus the single
                            // count, with null counted as 0. For example, group 3 and single null
                            // give 3.
                            val quantiS = dataManager.cartCountGroup.value
                            val quantiG = dataManager.cartCountSingle.value
                            var quanti3 = 0
                            if (quantiS != null) {
                                quanti3 += quantiS
                            }
                            if (quantiG != null) {
                                quanti3 += quantiG
                            }
                            dataManager.cartCount.setValue(quanti3)
                        }
                    } else {
                        if (showErrors) {
                            fragment.showEmptyState(true)
                            var messageError: String? = null
                            // A malformed error body throws here and is swallowed, so the meta
                            // message is used instead.
                            try {
                                val errorObj = response.errorBody?.let { JSONObject(it.string()) }
                                if (errorObj != null && errorObj.has("error")) {
                                    val error = errorObj.getJSONObject("error")
                                    if (error.has("message")) {
                                        messageError = error.get("message").toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            val fragment = getViewRef() as? CartGroupFragment
                            // Message priority is error.message from the body, then a non-blank
                            // meta.message, then the generic string resource.
                            if (messageError != null) {
                                fragment?.notifyErrorMessage(messageError)
                            } else {
                                val message = response.meta.message
                                if (message.trim().length > 0) {
                                    fragment?.notifyErrorMessage(message)
                                } else {
                                    fragment?.notifyErrorCode(R.string.string_recreate_error)
                                }
                            }
                        }
                    }
                    AppLogger.LogWriter.log(
                        Log.DEBUG,
                        "LogAppShop : " + response + " ||| " + responseBody + " ||| " + response.errorBody + " ||| " + response.meta
                    )
                }
            }
        } catch (e: Exception) {
            (getViewRef() as? CartGroupFragment)?.showEmptyState(true)
            // This catch also covers failures while parsing or showing carts, not only network
            // errors.
            AppLogger.LogWriter.log(
                Log.ERROR,
                "LogAppShop : " + "${e}${"  |  "}${e.getLocalizedMessage()}"
            )
            if (showErrors) {
                (getViewRef() as? CartGroupFragment)?.notifyThrowable(e)
            }
        }
    }
}
