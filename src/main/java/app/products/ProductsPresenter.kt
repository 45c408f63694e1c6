package app.products

import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.model.Filter
import app.util3.AppUtils
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.ProductResponse
import com.zalrivex.social.data.remote.model.product.ProductsResponse as ProductListResponse
import com.zalrivex.social.data.remote.model.carts.VariationRequest as DetailItem
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.products.ProductsActivity
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import scheduler.SchedulerProvider
import timber.log.Timber

/**
 * Sits between the products screen and DataManager: checks connectivity, starts requests in
 * viewModelScope, and reaches the screen by casting viewRef to ProductsActivity or BaseActivity,
 * where a null viewRef turns each call into a no-op.
 */
class ProductsPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<ProductsView>(dataManager, schedulerProvider) {

    /**
     * Set only by loadFilteredProducts, and only for a 100-item page with no categories and a
     * non-null filter array; otherwise it keeps its previous value.
     */
    var pendingFilters: JSONArray? = null
    /**
     * False after a filtered load and true after loadProducts, so it records which of the two
     * paths ran last.
     */
    var isRefreshing  = false
    /**
     * Mirrors the last pageSize flag: true means pages of 100, false means pages of 6.
     */
    var pageSizeLarge = false

    // A typed search that is shown, and its term: the filter sheet applies its choices to it.
    var searching = false
    var keyword = ""

    /**
     * Passes the sort JSON as the first argument and the filter JSON (built with the current
     * keyword) as the second, then the two Filter lists; the JSONArray slot is null, so this path
     * never changes pendingFilters.
     */
    fun search(page: Int, pageSize: Boolean, sorts: ArrayList<Filter>, filters: ArrayList<Filter>) {
        loadFilteredProducts(AppUtils.sortJson(sorts), AppUtils.filterJsonWith(filters, keyword), page, pageSize, null, sorts, filters)
    }


    /**
     * Returns quietly when no ProductsActivity is attached; otherwise the login state picks
     * between opening MainActivity and showing the sign-in sheet, both at position 3.
     */
    fun openMainScreen() {
        val view = (viewRef as ProductsActivity?) ?: return

        // A null dataHolder or dataManager counts as logged out.
        val isUserLogged = (view.dataHolder?.dataManager as PreferencesHelper?)
            ?.isLoggedIn() ?: false

        if (isUserLogged) {
            // Resets the processed-extra flag before MainActivity is started with the position
            // extra.
            view.dataHolder?.dataManager?.setExtraProcessed(false)
            val intent = Intent(view, MainActivity::class.java)
            intent.putExtra("INTENT_MAIN_POS", 3)
            view.startActivity(intent)
        } else {
            view.showSignInSheet(3, false, null)
        }

    }

    /**
     * The page number decides the offline reaction: page 1 shows the full error state, while later
     * pages hide the refresh indicator and show a connection message, so rows that are already
     * loaded stay on screen.
     */
    fun loadFilteredProducts(
        search:     String?,
        sort:       String?,
        page:       Int,
        pageSize:   Boolean,
        filters:    JSONArray?,
        idList:     ArrayList<Filter>?,
        idCats:     ArrayList<Filter>?
    ) {
        if (dataManager.connect.isConnected) {
            // Only the first page shows the refresh indicator; later pages load without it.
            if (page == 1) {
                (viewRef as ProductsActivity?)
                    ?.setRefreshVisible(true)
            }

            isRefreshing  = false
            pageSizeLarge = pageSize

            // Filters are only kept for the full-size page when no categories are selected
            if (pageSize && idCats == null && filters != null) {
                // Kept only for a large page with no categories and non-null filters; the request
                // itself sends the caller's filter query.
                pendingFilters = filters
            }

            // For example, pageSize true gives 100 items per request and false gives 6.
            val pgSize = if (pageSize) {
                100
            } else {
                6
            }

            // The request runs asynchronously, so this method returns before any data arrives.
            viewModelScope.launch {

                try {
                    loadProducts(search, sort, page, pgSize, pageSize, idList, idCats)
                } catch (e: Exception) {
                    val string = e.toString() + "  |  " + e.localizedMessage
                    Timber.log(Log.ERROR, "LogAppZalriVex : $string")
                }

            }


        } else if (page == 1) {
            (viewRef as ProductsActivity?)?.showErrorState()
        } else {
            (viewRef as ProductsActivity?)?.setRefreshVisible(false)
            (viewRef as BaseActivity?)?.showMessageResId(R.string.connection_failed)
        }
    }

    /**
     * When offline, only a connection message is shown and nothing is launched.
     */
    fun loadData() {
        if (dataManager.connect.isConnected)   {
            viewModelScope.launch {
                fetchCategories()
            }

        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.connection_failed)
        }
    }

    /**
     * The type picks where the product goes: 1 opens the variation sheet, 2 or 3 updates the group
     * card with that type and group, and any other value adds it to the cart.
     */
    fun fetchProduct(id: String?, type: Int, group: Group?) {
        if (dataManager.connect.isConnected) {
            viewModelScope.launch {
                try {

                    // A null result skips both the UI update and the log below.
                    val result = dataManager.fetchProductById(id)

                    result?.let { call ->
                        val res = call.raw()
                        val response = call.body()

                        // Only HTTP 200 is handled; other codes fall through to logging with
                        // nothing shown.
                        if (res.code == 200) {
                            // The body must be a ProductResponse with ok set; its data gets the
                            // current currency before any view sees it.
                            val product = (response as ProductResponse?)
                                ?.takeIf { it.ok }
                                ?.data
                                ?.apply { currency = dataManager.currentCurrency }

                            product?.let { p ->
                                when (type) {
                                    1 -> (viewRef as ProductsActivity?)?.showVariationSheet(p)
                                    2, 3 -> (viewRef as ProductsActivity?)?.updateGroupCard(type, p, group)
                                    else -> (viewRef as ProductsActivity?)?.addToCart(p)
                                }
                            }
                        }

                        // Log the response, its body, error body and raw response
                        val errorBody = call.errorBody()
                        val entry = "$call ||| $response ||| $errorBody ||| $res"
                        Timber.log(Log.DEBUG, "LogAppZalriVex : $entry")

                    }
                } catch (e: Exception) {
                    val entry = "$e  |  ${e.localizedMessage}"
                    Timber.log(Log.ERROR, "LogAppZalriVex : $entry")
                }
            }

        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.connection_failed)
        }
    }


    /**
     * The !! turns a null result into an exception, which the catch below logs like any other
     * failure.
     */
    private suspend fun getCategories() {
        try {
            val res = dataManager.fetchCategories()!!
            val code            = res.code()
            val headerIncluded  = res.message()
            val json            = res.toString()

            val msg = "$code , $headerIncluded , $json, $res"
            Timber.log(Log.DEBUG, "LogAppZalriVex : $msg")

        } catch (e: Exception) {
            Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
        }
    }

    /**
     * Arguments are passed to cartAdd in a different order (id, deal, qty, category), together
     * with the fixed flag false, a null, the tag string and this presenter.
     */
    fun addToCart(qty: Int, category: Double?, id: String, deal: String?, other: ArrayList<DetailItem>?) {
        if (dataManager.connect.isConnected) {
            dataManager
                .cartAdd(id,
                    deal,
                    qty,
                    category,
                    false,
                    null,
                    other,
                    "TYPE_VIEW_MODEL_PRODUCTS",
                    this)
        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.connection_failed)
        }
    }

    /**
     * The argument order given to groupCreate is m, idDeal, text, imageUrl, b, followed by the
     * same fixed false, null, tag and this presenter as addToCart.
     */
    fun createGroup(m: Int, b: Double?, idDeal: String, text: String?, imageUrl: String?, other: ArrayList<DetailItem>?) {
        if (dataManager.connect.isConnected) {
            dataManager
                .groupCreate(
                    m,
                    idDeal,
                    text,
                    imageUrl,
                    b,
                    false,
                    null,
                    other,
                    "TYPE_VIEW_MODEL_PRODUCTS",
                    this)

        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.connection_failed)
        }
    }

    /**
     * Same page-size and refresh handling as loadFilteredProducts, but it sets isRefreshing to
     * true, and offline on a later page it shows only the message without hiding the refresh
     * indicator.
     */
    fun loadProducts(page: Int, pageSize: Boolean, idList: ArrayList<String>?, idCats: ArrayList<String>?) {
        if (dataManager.connect.isConnected) {

            if (page == 1) {
                (viewRef as ProductsActivity?)?.setRefreshVisible(true)
            }

            isRefreshing  = true
            pageSizeLarge = pageSize

            val pgSize = if (pageSize) {
                100
            } else {
                6
            }

            viewModelScope.launch {
                getDiscountedProducts(page, pgSize, pageSize, idList, idCats)
            }

        } else if (page == 1) {
            (viewRef as ProductsActivity?)?.showErrorState()
        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.connection_failed)
        }
    }

    /**
     * Calls loadDiscountProducts with the page and numeric size plus a fixed false and two nulls;
     * exceptions are logged and not shown.
     */
    private suspend fun getDiscountedProducts(
        page:       Int,
        pgSize:     Int,
        pageSize:   Boolean,
        idList:     ArrayList<String>?,
        idCats:     ArrayList<String>?
    ) {
        try {

            loadDiscountProducts(page, pgSize, false, null, null)

        } catch (e: Exception) {
            /**** write log    */
            val string = "$e  |  ${e.localizedMessage}"

            Timber.log(Log.ERROR, "LogAppZalriVex : $string")
        }
    }

    /**
     * Builds a one-element filter array matching p.id, for example id "42" gives
     * [{"columnField":"p.id","operatorValue":"=","value":"42"}], and loads it asynchronously.
     */
    fun loadProductById(id: String?, rv: RecyclerView?, imgPlace: TextView?, animLoad:
                        LottieAnimationView?, animError: LottieAnimationView?, defUrl: Int) {
        if (dataManager.connect.isConnected) {
            val objFilterID = JSONObject()
            objFilterID.put("columnField", "p.id")
            objFilterID.put("operatorValue", "=")
            objFilterID.put("value", id)
            val mArray = JSONArray()
            mArray.put(objFilterID)
            val strFilter = mArray.toString()
            viewModelScope.launch {
                // The id fills getListById's imgUrl slot, so setExceptionAnimation receives the id
                // as its last argument.
                getListById(strFilter, defUrl, id, rv, imgPlace, animLoad, animError)
            }
        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.connection_failed)
        }
    }

    /**
     * Connectivity is checked again inside the coroutine, since it may have changed after launch;
     * both the offline and the failure branches show a message and switch the given views to the
     * error animation, differing only in the message text.
     */
    private suspend fun getListById(filters: String?, defUrl: Int, imgUrl: String?, rv: RecyclerView?, imgPlace: TextView?, animLoad: LottieAnimationView?, animError: LottieAnimationView?) {
        try {
            if (dataManager.connect.isConnected) {
                loadGroups(filters, defUrl, imgUrl, rv, imgPlace, animLoad, animError)

            } else {
                (viewRef as ProductsActivity?)?.showMessageResId(R.string.connection_failed)
                (viewRef as ProductsActivity?)?.setExceptionAnimation(
                    defUrl,
                    rv,
                    imgPlace,
                    animLoad,
                    animError,
                    imgUrl
                )
            }
        } catch (e: Exception) {
            (viewRef as ProductsActivity?)?.showMessageResId(R.string.failed_operation)
            (viewRef as ProductsActivity?)?.setExceptionAnimation(
                defUrl,
                rv,
                imgPlace,
                animLoad,
                animError,
                imgUrl
            )
            /**** write log   */
            Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
        }
    }
}
