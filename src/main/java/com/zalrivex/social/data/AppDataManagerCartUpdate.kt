/*
 * Sends a cart quantity change to the personal or group cart endpoint and then brings the matching
 * presenter and analytics in line with the result. typeMethod picks both the endpoint and the
 * presenter type that model is cast to. On success, a removal or reset is logged as a
 * remove_from_cart event and the presenter reloads. On failure, the presenter also reloads and its
 * attached fragment shows the best error message available. Coroutine cancellation is passed on,
 * and any other exception sets isUpdateCart and shows a generic error.
 */
package com.zalrivex.social.data

import android.os.Bundle
import android.util.Log
import app.ui.base.BaseFragment
import app.cart.group.GroupCartPresenter as CartGroupViewModel
import app.cart.CartPresenter as CartSingleViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.data.remote.model.carts.CartResponseRequest
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import network.body
import network.errorBody
import network.meta
import org.json.JSONObject
import app.util3.AppUtils

/**
 * The coroutine body cartUpdate launches in the cart presenter's viewModelScope: sendCartUpdate
 * with the values in the order cartUpdate hands them over (note as the product id, code as the
 * name).
 */
internal fun cartUpdateBlock(
    id: String, quantity: Int, variation: ArrayList<VariationRequest>?, typeMethod: String, manager: AppDataManager,
    isReset: Boolean, price: Double?, model: Any?, idProduct: String?, name: String?,
): suspend CoroutineScope.() -> Unit = {
    manager.sendCartUpdate(id, quantity, variation, typeMethod, isReset, price, model, idProduct, name)
}

/**
 * Any typeMethod other than the single-cart constant uses the group endpoint, but only the two
 * known constants reload a presenter. model must be the presenter type that matches typeMethod.
 * Otherwise the unchecked casts below throw, and the outer catch handles it.
 */
internal suspend fun AppDataManager.sendCartUpdate(
    id: String,
    quantity: Int,
    variation: ArrayList<VariationRequest>?,
    typeMethod: String,
    isReset: Boolean,
    price: Double?,
    model: Any?,
    idProduct: String?,
    name: String?,
) {
    try {
        val cartRequest = CartRequest(id, quantity, variation)
        val call =
            if (typeMethod == "TYPE_VIEW_MODEL_CART_SINGLE") {
                // The personal cart is updated by the item id.
                updateCartPersonal(id, cartRequest)
            } else {
                // For groups, id is the group id, which is also why it is logged as group_id
                // below.
                updateCartGroup(id, cartRequest)
            }
        val response = call
        // A null response skips every branch, including setting isUpdateCart.
        if (response != null) {
            var cartResponse: CartResponseRequest? = null
            // The body is read only on HTTP 200. Any other code leaves cartResponse null and
            // routes to the error branch.
            if (response.meta.code == 200) {
                cartResponse = response.body ?: null
            }
            // Success requires ok to be exactly true. False or null both fall to the error branch.
            if (cartResponse?.ok == true) {
                // A group reset also signals socialReloadGroup, in addition to reloading the group
                // presenter.
                if (isReset && typeMethod == "TYPE_VIEW_MODEL_CART_GROUP") {
                    socialReloadGroup.setValue(true)
                }
                // A quantity of 0 or a reset counts as a removal. For example, quantity 2 without
                // a reset logs no event.
                if (quantity == 0 || isReset) {
                    val itemBundle =
                        Bundle().apply {
                            // The single cart's id is the item itself, while a group's id is the
                            // group, so idProduct is used there.
                            putString(
                                FirebaseAnalytics.Param.ITEM_ID,
                                if (typeMethod == "TYPE_VIEW_MODEL_CART_SINGLE") {
                                    id
                                } else {
                                    idProduct
                                },
                            )
                            putString(FirebaseAnalytics.Param.ITEM_NAME, name)
                            // This records the new quantity, so a plain removal logs 0.
                            putInt(FirebaseAnalytics.Param.QUANTITY, quantity)
                        }

                    val deletePayload =
                        Bundle().apply {
                            putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.toCurrencyCode(this@sendCartUpdate.currentCurrency))
                            if (typeMethod == "TYPE_VIEW_MODEL_CART_SINGLE") {
                                putString("Type", "Individual")
                            } else {
                                putString("group_id", id)
                                putString("Type", "Group")
                            }
                            // The item bundle is stored as its toString text in a one-element
                            // array, not as a nested Bundle.
                            putStringArray(FirebaseAnalytics.Param.ITEMS, arrayOf(itemBundle.toString()))
                            // A missing price is logged as a value of 0.0.
                            putDouble(FirebaseAnalytics.Param.VALUE, price ?: 0.0)
                        }
                    AppUtils.logAnalyticsEvent("remove_from_cart", deletePayload, false, null)
                }
                if (typeMethod == "TYPE_VIEW_MODEL_CART_SINGLE") {
                    (model as CartSingleViewModel).loadPayments(isReset)
                } else if (typeMethod == "TYPE_VIEW_MODEL_CART_GROUP") {
                    (model as CartGroupViewModel).loadCart(isReset)
                }
            } else {
                // This stays null unless the error body parses to JSON shaped like
                // {"error":{"message":...}}.
                var messageErrorApi: String? = null
                try {
                    val jsonObject: JSONObject? =
                        if (response.errorBody != null) {
                            // An error body that is not valid JSON throws here, and the catch
                            // below swallows it, leaving messageErrorApi null.
                            JSONObject(response.errorBody!!.string())
                        } else {
                            null
                        }

                    if (jsonObject?.has("error") == true) {
                        val error = jsonObject.getJSONObject("error")
                        if (error.has("message")) {
                            messageErrorApi = error["message"].toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Show the API's error message, else the HTTP status message, else a generic text
                if (typeMethod == "TYPE_VIEW_MODEL_CART_SINGLE") {
                    // The presenter reloads even on failure, so the screen reflects the server's
                    // cart rather than the attempted change.
                    val cartPresenter = (model as CartSingleViewModel).apply {
                        loadPayments(isReset)
                    }
                    // With no attached view, no message is shown, although the reload still runs.
                    val view = cartPresenter.getViewRef()
                    if (view != null) {
                        if (messageErrorApi != null) {
                            (view as BaseFragment).notifyErrorMessage(messageErrorApi)
                        } else if (response.meta.message.trim().isNotEmpty()) {
                            (view as BaseFragment).notifyErrorMessage(response.meta.message)
                        } else {
                            (view as BaseFragment).notifyErrorMessageRes(R.string.text_error)
                        }
                    }
                } else if (typeMethod == "TYPE_VIEW_MODEL_CART_GROUP") {
                    val cartGroupPresenter = (model as CartGroupViewModel).apply {
                        loadCart(isReset)
                    }
                    val view = cartGroupPresenter.getViewRef()
                    if (view != null) {
                        if (messageErrorApi != null) {
                            (view as BaseFragment).notifyErrorMessage(messageErrorApi)
                        } else if (response.meta.message.trim().isNotEmpty()) {
                            (view as BaseFragment).notifyErrorMessage(response.meta.message)
                        } else {
                            (view as BaseFragment).notifyErrorMessageRes(R.string.text_error)
                        }
                    }
                }
            }
            // Set after both the success and error branches once any response exists; the catch
            // sets it too.
            isUpdateCart = true
            AppLogger.instance.log(
                Log.DEBUG,
                "LogAppExample : " + "$response ||| ${response.body} ||| ${response.errorBody} ||| ${response.meta}",
            )
        }
    } catch (ex: Exception) {
        // Cancellation is rethrown so that a cancelled scope is not reported as a cart error.
        if (ex is CancellationException) throw ex
        isUpdateCart = true
        AppLogger.instance.log(Log.ERROR, "LogAppExample : " + "${ex}${"  |  "}${ex.localizedMessage}")
        // Safe casts are used here, so a model of the wrong type yields no message instead of
        // throwing a second time.
        val view =
            if (typeMethod == "TYPE_VIEW_MODEL_CART_SINGLE") {
                (model as? CartSingleViewModel)?.apply { loadPayments(isReset) }?.getViewRef()
            } else if (typeMethod == "TYPE_VIEW_MODEL_CART_GROUP") {
                (model as? CartGroupViewModel)?.apply { loadCart(isReset) }?.getViewRef()
            } else {
                null
            }
        (view as? BaseFragment)?.notifyErrorMessageRes(R.string.text_error)
    }
}
