package com.zalrivex.social.data

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.data.remote.model.group.GroupRequest
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.favorite.ui.FavoriteView
import com.zalrivex.social.views.favorite.ui.FavoriteViewModel
import com.zalrivex.social.views.group.GroupActivity
import app.group.GroupActivityRef
import com.zalrivex.social.views.group.ui.GroupViewModel
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import app.group2.GroupFailedActivityRef
import com.zalrivex.social.views.groupFailed.ui.GroupFailedViewModel
import com.zalrivex.social.views.main.ui.home.HomeFragment
import app.adapters.HomeFragmentRef
import com.zalrivex.social.views.main.ui.home.HomeViewModel
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.productProfile.ui.ProductProfileView
import com.zalrivex.social.views.productProfile.ui.ProductProfileViewModel
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.products.ui.ProductsView
import com.zalrivex.social.views.products.ui.ProductsViewModel
import app.deals.SellerSectionRef
import com.zalrivex.social.views.seller.ui.SellerSectionViewModel
import app.deals.VendorProductsFragment
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import app.util3.AppUtils

// Group-join flow: runs the join request, logs the analytics events, updates the
// view model that started the join, and reports any error back to that view.
// Members used here that are declared elsewhere in the class:
// suspend fun groupJoin(request: GroupRequest): Response<GroupAddResponse>?
// fun setIdOrder(id: String?)
// val currentCurrency: String
class AppDataManager : DataManager {

    /**
     * Starts false, so groupJoin sends nothing until this flag has been set to true.
     */
    private var isUpdateCart = false
    
    override fun groupJoin(id: String, idProduct: String?, name: String?, price: Double?, count: Int, isShare: Boolean, idSharedBy: String?, variation: ArrayList<VariationRequest>?, isSocialMap: Boolean, typeMethod: String, model: Any) {
        // Runs before the guard, so the order id is cleared even when the join is skipped.
        setIdOrder(null)
        // Only one join runs at a time: the flag is cleared here and set back to true only once a
        // request finishes, so calls made while one is in flight are ignored.
        if (isUpdateCart) {
            isUpdateCart = false
            var presenter: BaseViewModel? = null
            // typeMethod picks the view model type and must match the real class of model; a
            // mismatch throws ClassCastException here, outside the coroutine and its catch. An
            // unknown value leaves presenter null and sends no request.
            when (typeMethod) {
                "TYPE_VIEW_MODEL_GROUP" -> presenter = model as GroupViewModel
                "TYPE_VIEW_MODEL_PRODUCTS" -> presenter = model as ProductsViewModel
                "TYPE_VIEW_MODEL_FAVORITES" -> presenter = model as FavoriteViewModel
                "TYPE_VIEW_MODEL_PRODUCT" -> presenter = model as ProductProfileViewModel
                "TYPE_VIEW_MODEL_GROUP_FAILED" -> presenter = model as GroupFailedViewModel
                "TYPE_VIEW_MODEL_HOME" -> presenter = model as HomeViewModel
                "TYPE_VIEW_MODEL_SELLER_SECTION" -> presenter = model as SellerSectionViewModel
            }
            val typePresenter = presenter
            if (typePresenter != null) {
                // The request and all view callbacks run in the scope of the view model that
                // started the join.
                typePresenter.viewModelScope.launch {
                    try {
                        // a null response leaves isUpdateCart unchanged
                        val response = groupJoin(
                            GroupRequest(
                                null,
                                id,
                                count,
                                variation
                            )
                        ) ?: return@launch
                        // Success needs status exactly 200, a body, and ok set to true; any other
                        // 2xx code, or a 200 whose body has ok false, goes down the error path.
                        if (response.code() != 200 || response.body() == null || !response.body()!!.ok) {
                            // error
                            var messageError: String? = null
                            try {
                                // The error body can be read only once, so it is parsed here a
                                // single time; the debug log further down prints the body object,
                                // not its text.
                                val jObjError =
                                    if (response.errorBody() != null) JSONObject(response.errorBody()!!.string()) else null
                                if (jObjError != null && jObjError.has("error")) {
                                    val jsonObjectError = jObjError.getJSONObject("error")
                                    if (jsonObjectError.has("message")) {
                                        messageError =
                                            jsonObjectError.get("message").toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Message order for every screen: the server's error.message, then the
                            // HTTP status message if it is not blank, then the general_error
                            // string.
                            when (typeMethod) {
                                "TYPE_VIEW_MODEL_GROUP" -> {
                                    // viewRef is null once the screen has detached; the message is
                                    // then dropped with no other report.
                                    val v =
                                        (model as GroupViewModel).viewRef as GroupActivityRef?
                                    if (v != null) {
                                        if (messageError != null) (v as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (v as BaseActivity).showMessage(response.message()) else (v as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                    val vProducts =
                                        (model as ProductsViewModel).viewRef as ProductsView?
                                    if (vProducts != null) {
                                        if (messageError != null) (vProducts as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vProducts as BaseActivity).showMessage(response.message()) else (vProducts as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_FAVORITES" -> {
                                    val v =
                                        (model as FavoriteViewModel).viewRef as FavoriteView?
                                    if (v != null) {
                                        if (messageError != null) (v as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (v as BaseActivity).showMessage(response.message()) else (v as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_PRODUCT" -> {
                                    val vPro =
                                        (model as ProductProfileViewModel).viewRef as ProductProfileView?
                                    if (vPro != null) {
                                        if (messageError != null) (vPro as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vPro as BaseActivity).showMessage(response.message()) else (vPro as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                                    val vGroupFailed =
                                        (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
                                    if (vGroupFailed != null) {
                                        if (messageError != null) (vGroupFailed as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vGroupFailed as BaseActivity).showMessage(response.message()) else (vGroupFailed as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_HOME" -> {
                                    // Home and seller screens are fragments, so errors go through
                                    // notifyErrorMessage and notifyErrorCode instead of the
                                    // activity message calls.
                                    val vHome =
                                        (model as HomeViewModel).viewRef as HomeFragmentRef?
                                    if (vHome != null) {
                                        if (messageError != null) (vHome as BaseFragment).notifyErrorMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vHome as BaseFragment).notifyErrorMessage(response.message()) else (vHome as BaseFragment).notifyErrorCode(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                    val vSeller =
                                        (model as SellerSectionViewModel).viewRef as SellerSectionRef?
                                    if (vSeller != null) {
                                        if (messageError != null) (vSeller as BaseFragment).notifyErrorMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vSeller as BaseFragment).notifyErrorMessage(response.message()) else (vSeller as BaseFragment).notifyErrorCode(
                                            R.string.general_error
                                        )
                                    }
                                }
                            }
                        } else {
                            // Social-map purchases raise an extra event on both Facebook and
                            // Firebase before the common add_to_cart events.
                            if (isSocialMap) {
                                AppUtils.logFacebookEvent("unique_purchase_social_map")
                                AppUtils.logFirebaseEvent("unique_purchase_social_map")
                            }
                            // "items" is a one-element string array holding the product bundle
                            // built below, as text.
                            val data = arrayOfNulls<String>(1)
                            val bundleJoin = Bundle()
                            bundleJoin.putString("item_id", idProduct)
                            bundleJoin.putString("item_name", name)
                            bundleJoin.putInt("quantity", count)
                            val bundleAnalytics = Bundle()
                            bundleAnalytics.putString("group_id", id)
                            bundleAnalytics.putString(
                                "currency",
                                AppUtils.toCurrencyCode(currentCurrency)
                            )
                            bundleAnalytics.putString("Type", "Group Join")
                            data[0] = bundleJoin.toString() // product inside the group
                            bundleAnalytics.putStringArray("items", data)
                            // Order value is unit price times quantity, e.g. 12.5 × 3 = 37.5. A
                            // null price gives null: "value" is then logged as 0.0, while the
                            // Facebook event below gets null.
                            val totalValue = price?.times(count)
                            bundleAnalytics.putDouble(
                                "value",
                                totalValue ?: 0.0
                            )
                            if (isShare) {
                                bundleAnalytics.putString(
                                    "source",
                                    "Share Link"
                                )
                                // Share_ID_By is added only for a shared join whose sharer id is
                                // known; "source" is set for any shared join.
                                if (idSharedBy != null) {
                                    bundleAnalytics.putString(
                                        "Share_ID_By",
                                        idSharedBy
                                    )
                                }
                            }
                            // Both add_to_cart calls send the same bundle and differ only in the
                            // third argument.
                            AppUtils.logAnalyticsEvent(
                                "add_to_cart",
                                bundleAnalytics,
                                false,
                                null
                            )
                            AppUtils.logAnalyticsEvent(
                                "add_to_cart",
                                bundleAnalytics,
                                true,
                                null
                            )
                            val bundleFacebook = Bundle()
                            bundleFacebook.putString(
                                "fb_content_id",
                                id
                            )
                            bundleFacebook.putString(
                                "fb_content_type",
                                "Individual"
                            )
                            bundleFacebook.putString(
                                "fb_currency",
                                AppUtils.toCurrencyCode(currentCurrency)
                            )
                            // Passes totalValue apart from the bundle, so a null price reaches
                            // this call as null, not 0.0.
                            AppUtils.logAnalyticsEvent(
                                "fb_mobile_add_to_cart",
                                bundleFacebook,
                                true,
                                totalValue
                            )

                            val idGroup = response.body()?.data?.idGroup
                            // Navigation happens only when the server returns a group id; a
                            // successful join without one logs analytics and stays on the current
                            // screen.
                            if (idGroup != null) {
                                // Each screen opens the group or cart in its own way, so viewRef
                                // is cast to the concrete activity or fragment class here.
                                when (typeMethod) {
                                    "TYPE_VIEW_MODEL_GROUP" -> {
                                        val v =
                                            (model as GroupViewModel).viewRef as GroupActivityRef?
                                        if (v != null) {
                                            (v as GroupActivity).openMainWithGroup(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                        val vProducts =
                                            (model as ProductsViewModel).viewRef as ProductsView?
                                        if (vProducts != null) {
                                            (vProducts as ProductsActivity).navigateToCart(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_FAVORITES" -> {
                                        val v =
                                            (model as FavoriteViewModel).viewRef as FavoriteView?
                                        if (v != null) {
                                            (v as FavoriteActivity).openGroup(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_PRODUCT" -> {
                                        val vPro =
                                            (model as ProductProfileViewModel).viewRef as ProductProfileView?
                                        if (vPro != null) {
                                            (vPro as ProductProfileActivity).openCartWithGroup(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                                        val vGroupFailed =
                                            (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
                                        if (vGroupFailed != null) {
                                            (vGroupFailed as GroupFailedActivity).openMainWithGroup(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_HOME" -> {
                                        val vHome =
                                            (model as HomeViewModel).viewRef as HomeFragmentRef?
                                        if (vHome != null) {
                                            (vHome as HomeFragment).openGroupCart(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                        val vSeller =
                                            (model as SellerSectionViewModel).viewRef as SellerSectionRef?
                                        if (vSeller != null) {
                                            (vSeller as VendorProductsFragment).openMainWithGroup(idGroup)
                                        }
                                    }
                                }
                            }
                        }
                        // Reached after both the error-response and success branches, so a
                        // rejected join frees the guard just like a successful one.
                        isUpdateCart = true
                        Timber.log(
                            Log.DEBUG,
                            "LogAppZalriVex : " + "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
                        )
                    } catch (t: Exception) {
                        // error
                        isUpdateCart = true
                        Timber.log(Log.ERROR, "LogAppZalriVex : " + "$t  |  ${t.localizedMessage}")
                        // Activities show the throwable with showErrorFromThrowable; the home and
                        // seller fragments use notifyThrowable.
                        when (typeMethod) {
                            "TYPE_VIEW_MODEL_GROUP" -> {
                                val v =
                                    (model as GroupViewModel).viewRef as GroupActivityRef?
                                if (v != null) {
                                    (v as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                val vProducts =
                                    (model as ProductsViewModel).viewRef as ProductsView?
                                if (vProducts != null) {
                                    (vProducts as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_FAVORITES" -> {
                                val v =
                                    (model as FavoriteViewModel).viewRef as FavoriteView?
                                if (v != null) {
                                    (v as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_PRODUCT" -> {
                                val vPro =
                                    (model as ProductProfileViewModel).viewRef as ProductProfileView?
                                if (vPro != null) {
                                    (vPro as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                                val vGroupFailed =
                                    (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
                                if (vGroupFailed != null) {
                                    (vGroupFailed as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_HOME" -> {
                                val vHome =
                                    (model as HomeViewModel).viewRef as HomeFragmentRef?
                                if (vHome != null) {
                                    (vHome as BaseFragment).notifyThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                val vSeller =
                                    (model as SellerSectionViewModel).viewRef as SellerSectionRef?
                                if (vSeller != null) {
                                    (vSeller as BaseFragment).notifyThrowable(t)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
