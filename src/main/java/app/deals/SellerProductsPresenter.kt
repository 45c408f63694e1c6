/*
 * Backs a seller's product section: it forwards add-to-cart and group-creation requests to
 * DataManager and starts product, group and vendor-listing fetches in viewModelScope. Each entry
 * point checks connectivity first and, when offline, reports the network error through the
 * attached SellerSectionRef instead of calling out. Listing requests are described as JSON
 * strings: filter arrays of columnField/operatorValue/value objects and, for vendor listings, a
 * field/order sort object. loadGroup is gated by isLoading, and loadVendorProducts drives the
 * refresh and loading indicators of the view cast to VendorProductsFragment.
 */
package app.deals

import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.remote.model.carts.VariationRequest as Variation
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.group.Group
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import scheduler.SchedulerProvider

class SellerProductsPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<SellerSectionRef>(dataManager, schedulerProvider) {

    /**
     * loadGroup fetches only while this is true and resets it to false before launching, so a
     * repeat call does nothing until something sets it true again.
     */
    var isLoading: Boolean = false              // Flag to prevent duplicate API calls

    fun addToCart(
        quantity: Int,
        deliveryFee: Double?,
        id: String,
        uniqueGroupId: String?,
        variations: ArrayList<Variation>?
    ) {
        if (dataManager.connect.isConnected) {
            // Calls from here always pass false and null for two fixed arguments, plus a type tag
            // naming this section and this presenter.
            dataManager.cartAdd(
                id,
                uniqueGroupId,
                quantity,
                deliveryFee,
                false,
                null,
                variations,
                "TYPE_VIEW_MODEL_SELLER_SECTION",
                this
            )
        } else {
            (viewRef as SellerSectionRef?)?.notifyErrorCode(R.string.network_conn_error)
        }
    }

    fun createGroup(
        price: Int,
        deliveryFee: Double?,
        idDeal: String,
        postId: String?,
        feedImageId: String?,
        variations: ArrayList<Variation>?
    ) {
        if (dataManager.connect.isConnected) {
            // Same call shape as addToCart: fixed false and null arguments, the section type tag
            // and this presenter.
            dataManager.groupCreate(
                price,
                idDeal,
                postId,
                feedImageId,
                deliveryFee,
                false,
                null,
                variations,
                "TYPE_VIEW_MODEL_SELLER_SECTION",
                this
            )
        } else {
            (viewRef as SellerSectionRef?)?.notifyErrorCode(R.string.network_conn_error)
        }
    }

    fun loadProduct(
        productId: String?,
        rData: RecyclerView?,
        tNoData: TextView?,
        loader: LottieAnimationView?,
        noData: LottieAnimationView?,
        pageNumber: Int
    ) {
        if (dataManager.connect.isConnected) {
            // Builds a one-element filter array; for productId "42" it is
            // [{"columnField":"p.id","operatorValue":"=","value":"42"}]. With a null productId,
            // org.json drops the value key instead of storing null.
            val filterField = JSONObject()
            filterField.put("columnField", "p.id")
            filterField.put("operatorValue", "=")
            filterField.put("value", productId)

            val filterArray = JSONArray()
            filterArray.put(filterField)

            val fetchGroupsCoroutine = FetchGroupsCoroutine(
                this,
                filterArray.toString(),
                pageNumber,
                productId,
                rData,
                tNoData,
                loader,
                noData
            )
            // The fetch object is built on the calling thread and only fetchAndShow runs inside
            // viewModelScope, so that work is cancelled when the view model is cleared.
            viewModelScope.launch { fetchGroupsCoroutine.fetchAndShow() }
        } else {
            (viewRef as SellerSectionRef?)?.notifyErrorCode(R.string.network_conn_error)
        }
    }

    fun loadGroup(productId: String?, mode: Int, item: Group?) {
        // Offline with isLoading true shows the network error and leaves the flag set; with
        // isLoading false nothing happens either way.
        if (dataManager.connect.isConnected && isLoading) {
            isLoading = false
            viewModelScope.launch { fetchProduct(productId, mode, item) }
        } else if (isLoading) {
            (viewRef as SellerSectionRef?)?.notifyErrorCode(R.string.network_conn_error)
        }
    }

    fun loadVendorProducts(orderBy: Int, pageNumber: Int, id: String) {
        if (!dataManager.connect.isConnected) {
            // Indicators are touched only while the fragment's view exists.
            val fragment = (viewRef as SellerSectionRef?) as VendorProductsFragment?
            if (fragment?.view != null) {
                fragment.setLoadingVisible(false)
                fragment.setRefreshing(false)
            }
            // A first-page failure gets the fragment's full network-error state, while later pages
            // only get an error notification.
            if (pageNumber == 1) {
                fragment?.showNetworkError()
            } else {
                (viewRef as SellerSectionRef?)?.notifyErrorCode(R.string.network_conn_error)
            }
            return
        }

        // orderBy 4 lists the seller's groups instead of products, and no filter or sort JSON is
        // built for it.
        val fragment = (viewRef as SellerSectionRef?) as VendorProductsFragment?
        if (orderBy == 4) {
            // Page 1 shows the refresh indicator, later pages the loading indicator.
            if (fragment?.view != null && pageNumber == 1) {
                fragment.setRefreshing(true)
            } else if (fragment?.view != null) {
                fragment.setLoadingVisible(true)
            }
            viewModelScope.launch { fetchSellerGroups(id, pageNumber) }

        } else {
            if (fragment?.view != null && pageNumber == 1) {
                fragment.setRefreshing(true)
            } else if (fragment?.view != null) {
                fragment.setLoadingVisible(true)
            }

            val sortJson: String?
            var vendorPaginate = JSONArray()
            // Every product listing is filtered by vendor_id equal to id.
            val vendorField = JSONObject().apply {
                put("columnField", "vendor_id")
                put("operatorValue", "=")
                put("value", id)
            }
            vendorPaginate.put(vendorField)

            // With orderBy 2 the sort is {"field":"rating","order":"desc"} and only the vendor
            // filter applies; orderBy 0 adds a second filter requiring a non-empty explainer_video
            // and passes no sort.
            sortJson = when (orderBy) {
                0 -> {
                    val videoField = JSONObject().apply {
                        put("columnField", "explainer_video")
                        put("operatorValue", "is not empty")
                        put("value", ".")
                    }
                    vendorPaginate.put(videoField)
                    null // No sort since just filtering
                }
                1 -> JSONObject().apply {
                    put("field", "sold_quantity")
                    put("order", "desc")
                }.toString()
                2 -> JSONObject().apply {
                    put("field", "rating")
                    put("order", "desc")
                }.toString()
                3 -> JSONObject().apply {
                    put("field", "created_at")
                    put("order", "desc")
                }.toString()
                else -> JSONObject().apply { // Defaulting to sold_quantity desc.
                    put("field", "sold_quantity")
                    put("order", "desc")
                }.toString()
            }

            viewModelScope.launch {
                // sortJson is passed inside a Ref.ObjectRef holder whose element starts as
                // sortJson, together with the filter array, page and orderBy.
                fetchProductList(
                Ref.ObjectRef<String?>().also { it.element = sortJson },
                vendorPaginate,
                pageNumber,
                orderBy
            ) }
        }
    }
}
