package com.zalrivex.social.data

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.data.remote.model.carts.CartResponseRequest
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import favorite.FavoriteViewModel
import home.HomeViewModel
import kotlinx.coroutines.launch
import org.json.JSONObject
import productprofile.ProductProfileViewModel
import products.ProductsViewModel
import seller.SellerSectionFragment
import seller.SellerSectionViewModel
import utils.AnalyticsUtils

class AppDataManager : DataManager{

    /**
     * Busy flag for cartAdd. It is cleared before a request is launched and set back to true at
     * the end of response handling and in the catch block, so calls arriving in between return
     * without doing anything.
     */
    private var isUpdateCart = true

    override fun cartAdd(
        id: String,
        name: String?,
        quantity: Int,
        price: Double?,
        isShare: Boolean,
        idSharedBy: String?,
        variation: ArrayList<VariationRequest?>?,
        typeMethod: String,
        model: Any
    ) {
        // This runs before the busy check, so it happens even when this call is dropped because
        // another add is still in flight.
        setIdOrder(null)

        // Only one add-to-cart request runs at a time
        if (!isUpdateCart) return

        isUpdateCart = false

        // typeMethod must match one of these strings exactly, and model must be the matching
        // ViewModel type. A mismatched model throws ClassCastException here, in the caller, before
        // anything is launched. An unknown string gives null, and no request is sent.
        val modelInstance = when (typeMethod) {
            "TYPE_VIEW_MODEL_SELLER_SECTION" -> model as SellerSectionViewModel
            "TYPE_VIEW_MODEL_HOME" -> model as HomeViewModel
            "TYPE_VIEW_MODEL_FAVORITES" -> model as FavoriteViewModel
            "TYPE_VIEW_MODEL_PRODUCTS" -> model as ProductsViewModel
            "TYPE_VIEW_MODEL_PRODUCT" -> model as ProductProfileViewModel
            else -> null
        }

        modelInstance?.let {
            // The request runs in the ViewModel's scope, so it is cancelled when that ViewModel is
            // cleared. The CancellationException is an Exception, so the catch block below also
            // receives it.
            it.viewModelScope.launch {
                try {
                    postCart(CartRequest(id, quantity, variation))?.let { response ->
                        val bodyResponse = response.b
                        // Success requires all three: HTTP 200, a non-null body and ok on that
                        // body. Anything else, including a 200 with ok false, goes to the error
                        // branch.
                        if (response.a.r == 200 &&
                            bodyResponse != null &&
                            (bodyResponse as CartResponseRequest).ok
                        ) {

                            val bundleItem = Bundle()
                            bundleItem.putString("item_id", id)
                            bundleItem.putString("item_name", name)
                            bundleItem.putInt("quantity", quantity)

                            val bundleItems = Bundle()
                            bundleItems.putString(
                                "currency", AnalyticsUtils.currencyCode(getCurrentCurrency())
                            )
                            bundleItems.putString("Type", "Individual")

                            // items holds the string form of bundleItem, not a nested Bundle.
                            bundleItems.putStringArray("items", arrayOf(bundleItem.toString()))
                            // The value is the line total, for example price 12.5 and quantity 3
                            // give 37.5. A null price gives null here, which is logged as 0.0 in
                            // this bundle.
                            val value = price?.times(quantity)
                            bundleItems.putDouble("value", value ?: 0.0)
                            // The source is only tagged for shared adds. Share_ID_By is added only
                            // when a sharer id is also present.
                            if (isShare) {
                                bundleItems.putString("source", "Share Link")
                                if (idSharedBy != null)
                                    bundleItems.putString("Share_ID_By", idSharedBy)
                            }

                            // The same bundle is logged twice, differing only in the third
                            // argument.
                            AnalyticsUtils.logEvent("add_to_cart", bundleItems, false, null)
                            AnalyticsUtils.logEvent("add_to_cart", bundleItems, true, null)

                            // Facebook Analytics
                            val p1 = Bundle()
                            p1.putString("fb_content_id", id)
                            p1.putString(
                                "fb_content_type",
                                "Individual"
                            )
                            p1.putString(
                                "fb_currency",
                                AnalyticsUtils.currencyCode(getCurrentCurrency())
                            )

                            // Unlike the bundle above, this receives the raw value, so it can be
                            // null when price is null.
                            AnalyticsUtils.logEvent(
                                "fb_mobile_add_to_cart",
                                p1,
                                true,
                                value
                            )

                            // Home and SellerSection navigators are fragments, so the message goes
                            // through their baseActivity, which may be null. The other three
                            // navigators are cast to activities directly.
                            when (typeMethod) {
                                "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                    val view = (model as SellerSectionViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = (view as SellerSectionFragment).baseActivity
                                        if (activity != null) {
                                            activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_HOME" -> {
                                    val view = (model as HomeViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = (view as HomeFragment).baseActivity
                                        if (activity != null) {
                                            activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_FAVORITES" -> {
                                    val view = (model as FavoriteViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = view as FavoriteActivity
                                        activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                    }
                                }
                                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                    val view = (model as ProductsViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = view as ProductsActivity
                                        activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                    }
                                }
                                "TYPE_VIEW_MODEL_PRODUCT" -> {
                                    val view = (model as ProductProfileViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = view as ProductProfileActivity
                                        activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                    }
                                }
                            }

                            // After a successful add, the carts are fetched again so the badge
                            // count comes from the server rather than being incremented locally.
                            fetchCarts()?.let { resp ->
                                val body = resp.b
                                try {
                                    // Failures while reading the fetched carts are only printed,
                                    // so a count problem never turns a successful add into an
                                    // error message.
                                    if (resp.a.r == 200 && body != null && body.ok) {
                                        body.data?.let { data ->
                                            var total = 0
                                            // The sum is taken over all cart entries, and a null
                                            // quantity counts as 0. For example, quantities 2,
                                            // null and 3 give 5.
                                            data.forEach { cart ->
                                                total += cart.quantity?.toInt() ?: 0
                                            }
                                            getCartCountSingle().k(total)
                                            val countCartGroup: Int = getCartCountGroup().value ?: 0
                                            // The combined count is the single total plus the
                                            // group count, with a missing group count treated as
                                            // 0. For example, 5 plus 4 gives 9.
                                            getCartCount().i(total + countCartGroup)
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // The message is read from an error body shaped like
                            // {"error":{"message":...}}. A missing body, missing keys or
                            // unparsable JSON all give null, which falls through to the next
                            // choice below.
                            val errorMessage: String? = try {
                                val errorBody = response.c?.let { body -> JSONObject(body.h()) }
                                errorBody?.let {
                                    return@let when {
                                        it.has("error") -> {
                                            val errorItem = it.getJSONObject("error")
                                            when {
                                                errorItem.has("message") -> {
                                                    // This returns from the outer let, so the message
                                                    // becomes the value of errorBody?.let.
                                                    return@let errorItem.get("message").toString()
                                                }
                                                else -> null
                                            }
                                        }
                                        else -> null
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }

                            // The message is chosen in this order: the parsed server message, then
                            // response.a.q if it is not blank, then the generic
                            // something_went_wrong string. Fragment navigators are cast to
                            // BaseFragment and activity navigators to BaseActivity. A null
                            // navigator shows nothing.
                            when (typeMethod) {
                                "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as SellerSectionViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessage(errorMessage)
                                        }
                                        response.a.q.trim().isNotEmpty() -> {
                                            val view = (model as SellerSectionViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessage(response.a.q)
                                        }
                                        else -> {
                                            val view = (model as SellerSectionViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_HOME" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as HomeViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessage(errorMessage)
                                        }
                                        response.a.q.trim().isNotEmpty() -> {
                                            val view = (model as HomeViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessage(response.a.q)
                                        }
                                        else -> {
                                            val view = (model as HomeViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_FAVORITES" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as FavoriteViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(errorMessage)
                                        }
                                        response.a.q.trim().isNotEmpty() -> {
                                            val view = (model as FavoriteViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(response.a.q)
                                        }
                                        else -> {
                                            val view = (model as FavoriteViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as ProductsViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(errorMessage)
                                        }
                                        response.a.q.trim().isNotEmpty() -> {
                                            val view = (model as ProductsViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(response.a.q)
                                        }
                                        else -> {
                                            val view = (model as ProductsViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_PRODUCT" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as ProductProfileViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(errorMessage)
                                        }
                                        response.a.q.trim().isNotEmpty() -> {
                                            val view = (model as ProductProfileViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(response.a.q)
                                        }
                                        else -> {
                                            val view = (model as ProductProfileViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                            }
                        }
                        // The flag is reopened after both the success and the error branches,
                        // before logging, so the next cartAdd call is accepted.
                        isUpdateCart = true
                        timber.log.Timber.log(
                            3,
                            "LogAppStore : $response ||| ${response.b} ||| ${response.c} ||| ${response.a}"
                        )
                    }
                } catch (e: Exception) {
                    // The flag is reopened first, so the failure below does not keep later adds
                    // blocked.
                    isUpdateCart = true
                    timber.log.Timber.log(6, "LogAppStore : $e  |  ${e.localizedMessage}")
                    // The exception is routed to the navigator's handleError using the same
                    // fragment and activity split as above. A null navigator silently drops it.
                    when (typeMethod) {
                        "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                            val view = (model as SellerSectionViewModel).getNavigator()
                            (view as BaseFragment?)?.handleError(e)
                        }
                        "TYPE_VIEW_MODEL_HOME" -> {
                            val view = (model as HomeViewModel).getNavigator()
                            (view as BaseFragment?)?.handleError(e)
                        }
                        "TYPE_VIEW_MODEL_FAVORITES" -> {
                            val view = (model as FavoriteViewModel).getNavigator()
                            (view as BaseActivity?)?.handleError(e)
                        }
                        "TYPE_VIEW_MODEL_PRODUCTS" -> {
                            val view = (model as ProductsViewModel).getNavigator()
                            (view as BaseActivity?)?.handleError(e)
                        }
                        "TYPE_VIEW_MODEL_PRODUCT" -> {
                            val view = (model as ProductProfileViewModel).getNavigator()
                            (view as BaseActivity?)?.handleError(e)
                        }
                    }
                }
            }
        }
    }

}
