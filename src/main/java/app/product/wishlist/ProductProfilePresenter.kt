/*
 * Backs the product profile screen: each network action first checks
 * `dataManager.connect.isConnected` and, when offline, shows the `error_load_failed` message on
 * the attached view instead. Cart and group actions are handed straight to `dataManager`, which
 * gets the `"TYPE_VIEW_MODEL_PRODUCT"` tag and this presenter. Product, group, related-product,
 * seller and wishlist loads run as suspend blocks in `viewModelScope`, so they are cancelled with
 * the view model. The `open*` methods cast `viewRef` to `ProductProfileActivity`, read its current
 * `product` and start another activity with an id or link extra; they do nothing when no view is
 * attached.
 */
package app.product.wishlist

import androidx.lifecycle.viewModelScope
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.reviews.ReviewsActivity
import com.zalrivex.social.views.seller.SellerActivity
import com.zalrivex.social.views.vid.VidActivity
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import scheduler.SchedulerProvider
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.zalrivex.social.R

class ProductProfilePresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<ProductProfileView>(dataManager, schedulerProvider) {

    fun addToCart(
        quantity: Int,
        itemPrice: Double?,
        id: String,
        productImage: String?,
        paymentJson: String?,
        selectedOptions: ArrayList<VariationRequest>?,
        hasVariations: Boolean
    ) {
        if (dataManager.connect.isConnected) {
            // `cartAdd` takes its arguments in a different order from this method's parameters
            // (image before quantity, `hasVariations` before `paymentJson`), so keep the mapping
            // when changing either signature.
            dataManager.cartAdd(
                id, productImage, quantity, itemPrice, hasVariations,
                paymentJson, selectedOptions, "TYPE_VIEW_MODEL_PRODUCT", this
            )
            // Returning here keeps the offline message for the disconnected path only; the same
            // pattern is used by `createGroup` and `joinGroup`.
            return
        }
        (viewRef as BaseActivity?)?.showMessageResId(R.string.error_load_failed)
    }

    fun createGroup(
        maxParticipants: Int,
        totalAmount: Double?,
        idDeal: String,
        selectedVarId: String?,
        notes: String?,
        prefix: String?,
        options: ArrayList<VariationRequest>?,
        hasVariants: Boolean
    ) {
        if (dataManager.connect.isConnected) {
            // `groupCreate` takes `idDeal` second and `totalAmount` after `notes`, which is not
            // the order `createGroup` declares them in.
            dataManager.groupCreate(
                maxParticipants, idDeal, selectedVarId, notes,
                totalAmount, hasVariants, prefix, options, "TYPE_VIEW_MODEL_PRODUCT", this
            )
            return
        }
        (viewRef as BaseActivity?)?.showMessageResId(R.string.error_load_failed)
    }

    fun loadProduct(
        productId: String?,
        recyclerView: RecyclerView?,
        errorTextView: TextView?,
        loadingStart: LottieAnimationView?,
        loadingEnd: LottieAnimationView?,
        page: Int
    ) {
        if (dataManager.connect.isConnected) {
            // Builds a one-element filter array matching the product id, e.g. productId "42" gives
            // `[{"columnField":"p.id","operatorValue":"=","value":"42"}]`.
            val jsonFilter = JSONObject()
            jsonFilter.put("columnField", "p.id")
            jsonFilter.put("operatorValue", "=")
            jsonFilter.put("value", productId)
            val filters = JSONArray()
            filters.put(jsonFilter)
            val filterStr = filters.toString()
            // `productId` and `recyclerView` are force-unwrapped here, so both must be non-null
            // whenever the device is connected.
            viewModelScope.launch(
                block = ProductGroupsLoader(this, filterStr, page, productId!!, recyclerView!!, errorTextView, loadingStart, loadingEnd)
            )
            return
        }
        (viewRef as BaseActivity?)?.showMessageResId(R.string.error_load_failed)
    }

    fun loadGroupDetails(
        productId: String?,
        fromWishlist: Boolean,
        group: Group?,
        allowCreate: Boolean
    ) {
        if (dataManager.connect.isConnected) {
            viewRef
            viewModelScope.launch(
                block = ProductFetchTask(this, productId, allowCreate, group, fromWishlist)
            )
        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.error_load_failed)
        }
    }

    @Throws(JSONException::class)
    fun loadRelatedProducts(fetchType: Int, vendorId: String?, currentProductId: String?) {
        if (dataManager.connect.isConnected) {
            val columnFilter = JSONObject()
            // `fetchType` 0 filters by the `vendor_id` column and any other value by
            // `category_id`; the other filter fields are the same for both.
            if (fetchType == 0) {
                columnFilter.put("columnField", "vendor_id")
            } else {
                columnFilter.put("columnField", "category_id")
            }
            columnFilter.put("operatorValue", "=")
            columnFilter.put("value", vendorId)
            val filters = JSONArray()
            filters.put(columnFilter)
            // For `fetchType` 0, two independent coroutines start: one for related products,
            // excluding `currentProductId`, and one for the seller. Otherwise only `loadProducts`
            // runs, which fetches page 1 with 4 items and drops the current product.
            if (fetchType == 0) {
                val filterArr = filters.toString()
                if (dataManager.connect.isConnected) {
                    viewModelScope.launch(block = RelatedProductsFetchTask(this, filterArr, currentProductId))
                }
                if (dataManager.connect.isConnected) {
                    viewModelScope.launch(block = SellerLoader(this, vendorId))
                }
            } else {
                val filterArr = filters.toString()
                if (dataManager.connect.isConnected) {
                    viewModelScope.launch { loadProducts(filterArr, currentProductId) }
                }
            }
        }
    }

    fun joinGroup(
        maxParticipants: Int,
        price: Double?,
        id: String,
        productId: String?,
        notes: String?,
        prefix: String?,
        options: ArrayList<VariationRequest>?,
        hasVariants: Boolean
    ) {
        if (dataManager.connect.isConnected) {
            // Unlike `createGroup`, the join call passes an extra fixed `false` before the type
            // tag.
            dataManager.groupJoin(
                id, productId, notes, price, maxParticipants, hasVariants,
                prefix, options, false, "TYPE_VIEW_MODEL_PRODUCT", this
            )
            return
        }
        (viewRef as BaseActivity?)?.showMessageResId(R.string.error_load_failed)
    }

    fun openReviews() {
        var viewRef = viewRef as ProductProfileActivity? ?: return
        var binding = viewRef.binding
        // Reviews open only when the label's text is anything other than exactly `"(0)"`, and only
        // if the product and its id are both set.
        if (binding.labelFourteen.text != "(0)") {
            val product = viewRef.product
            if (product != null) {
                val productId = product.id
                if (productId != null) {
                    val intent = Intent(viewRef, ReviewsActivity::class.java)
                    intent.putExtra("INTENT_PRODUCT_ID", productId)
                    viewRef.startActivity(intent)
                }
            }
        }
    }

    fun openSeller() {
        var viewRef = viewRef as ProductProfileActivity? ?: return
        // A null presenter or data manager counts as not logged in, because the check is `!=
        // true`; in that case the sign-in sheet is shown with the seller id instead of navigating.
        if ((viewRef.presenter as ProductProfilePresenter?)?.dataManager?.isLoggedIn() != true) {
            viewRef.showSignInSheet(7, false, viewRef.product?.idSeller, null)
        } else {
            val product = viewRef.product
            if (product != null) {
                val intent = Intent(viewRef, SellerActivity::class.java)
                intent.putExtra("INTENT_VENDOR_ID", product.idSeller)
                viewRef.startActivity(intent)
            }
        }
    }

    fun openVideo() {
        var viewRef = viewRef as ProductProfileActivity? ?: return
        val videoExplainer = viewRef.product?.videoExplainer
        if (videoExplainer != null) {
            (viewRef.presenter as ProductProfilePresenter?)?.dataManager?.setPosPlay(0L)
            val intent = Intent(viewRef, VidActivity::class.java)
            intent.putExtra("INTENT_VID_LINK", videoExplainer)
            viewRef.startActivity(intent)
        }
    }

    /** Groups of this product near the given point (first page), for the groups section. */
    suspend fun fetchNearbyGroups(latitude: Double?, longitude: Double?, filters: JSONArray) =
        NearbyGroupsLoader(this, latitude, longitude, filters).load()

    /** The product's rating summary. */
    suspend fun loadRatings(productId: String) = RatingsFetchTask(this, productId).fetch()

    /**
     * Adding passes the `callback` product to `AddWishlistSuspend`; removing doesn't need it.
     * Either way `productId` must be non-null when connected.
     */
    fun toggleWishlist(productId: String?, itemNum: String?, callback: Product?, add: Boolean) {
        if (dataManager.connect.isConnected) {
            if (add) {
                viewModelScope.launch(block = AddWishlistSuspend(productId!!, itemNum, callback, this))
            } else {
                viewModelScope.launch(block = RemoveWishlistSuspend(this, productId!!, itemNum))
            }
        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.error_load_failed)
        }
    }
}
