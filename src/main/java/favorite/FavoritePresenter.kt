/*
 * Favorites-screen view-model that turns user actions into DataManager calls and sends the results
 * to the attached view. Each public method first checks dataManager.connect.isConnected; offline
 * it shows a no-internet message or the empty state instead of calling the network. Online, the
 * group and product loaders run in viewModelScope coroutines, accept a response only when it is
 * HTTP 200 with a non-null body whose ok flag is set, and cast the view to FavoriteActivity for
 * screen-specific callbacks. Both loaders share the same error-message fallback and exception
 * logging. Every view call uses ?., so nothing is shown while getViewRef() returns null.
 */
package favorite

import android.util.Log
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewModel
import favorite.FavoriteView as FavoriteNavigator
import scheduler.SchedulerProvider
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.carts.VariationRequest as ProductOption
import com.zalrivex.social.views.favorite.FavoriteActivity
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Both constructor arguments are passed straight to BaseViewModel; the methods below use the
 * inherited dataManager for connectivity, requests and the current currency.
 */
class FavoritePresenter constructor (dataManager: DataManager, schedulerProvider: SchedulerProvider) : BaseViewModel<FavoriteNavigator>(dataManager,schedulerProvider) {
    /**
     * Passes all arguments unchanged to cartAdd, together with false, null, the
     * "TYPE_VIEW_MODEL_FAVORITES" tag and this presenter; when offline it only shows the
     * no-internet message.
     */
    fun addToCart(quantity: Int, productPrice: Double?, id: String, variationId: String?, productOptions : ArrayList<ProductOption>?) {
        if (dataManager.connect.isConnected){
            dataManager.cartAdd(id,variationId,quantity,productPrice,false,null,productOptions,"TYPE_VIEW_MODEL_FAVORITES",this)
        }else{
            getViewRef()?.showMessageResId(R.string.no_internet_connection)
        }
    }

    fun refreshFavorites(cookie: String?, page: Int, orderId: ArrayList<Filter>?, productIds: ArrayList<Filter>?) {
        if (dataManager.connect.isConnected){
            // The refresh indicator is switched on only for the first page; later pages load
            // without it.
            if(page ==1) {
                (getViewRef() as FavoriteActivity?)?.onRefresh(true)
            }
            // WishlistLoader runs as the coroutine body, with the same cookie, page and filter
            // lists.
            viewModelScope.launch { WishlistLoader(this@FavoritePresenter, cookie, page, orderId, productIds).load() }
        } else {
            (getViewRef() as FavoriteActivity?)?.onRefresh(false)
            // Offline, the indicator is stopped and the empty message is shown for every page
            // number.
            if (page == 1) {
                (getViewRef() as FavoriteActivity?)?.showEmptyMessage()
            }
            else{
                (getViewRef() as FavoriteActivity?)?.showEmptyMessage()
            }
        }
    }
    /**
     * Loads discount groups filtered by one product id and draws them into the views passed in, so
     * the result targets those specific widgets rather than a fixed screen list.
     */
    fun loadGroupsForProduct(productId: String?, discountGroupsRv: RecyclerView?, discountGroupsSizeTv: TextView?, discountsLoadingLav: LottieAnimationView?, discountsEmptyLav: LottieAnimationView?, page: Int) {
        if (dataManager.connect.isConnected){
            // The filter is a one-element JSON array; for productId "42" it becomes
            // [{"columnField":"p.id","operatorValue":"=","value":"42"}].
            var obj = JSONObject()
            obj.put("columnField","p.id")
            obj.put("operatorValue","=")
            obj.put("value", productId)
            var array = JSONArray()
            array.put(obj)
            var jsonArrayStr = array.toString()

            viewModelScope.launch {
                try {
                    // Called with null as the first argument, the filter string, the requested
                    // page and 6; a null response skips both the view update and the debug log.
                    var apiResponse = dataManager.fetchGroups(null,jsonArrayStr,page,6)
                    if (apiResponse != null) {
                        var responseFetchGroupBody = apiResponse.body()
                        // All three checks must pass; anything else, including a 200 whose ok flag
                        // is false, goes to the error branch.
                        if (apiResponse.code() == 200 && responseFetchGroupBody != null && responseFetchGroupBody.ok) {
                            var list: MutableList<Group>? = responseFetchGroupBody.data
                            var groups = ArrayList<Group>()
                            if (list != null)
                            {
                                // Keep only running groups that still have free places
                                for ( i in list)
                                {
                                    // Groups whose time is null, zero or negative are dropped
                                    // before the member check.
                                    if (i.time != null && i.time!! > 0.0)
                                    {
                                        var membersCount = i.membersCount
                                        // Places still free are maxGroupMembers minus
                                        // membersCount; for example, a maximum of 5 with 3 members
                                        // gives 2. The result is null if either value is null.
                                        var membersNeeded =
                                            i.groupDeal?.maxGroupMembers?.toInt()?.let { maxMembers -> membersCount?.toInt()?.let { maxMembers - it } }
                                        if (membersNeeded != null && membersNeeded < 0) {
                                            membersNeeded = 0
                                        }
                                        // A group is kept when the free places are unknown (null)
                                        // or non-zero. For example, 5 maximum and 7 members gives
                                        // -2, which is clamped to 0 and dropped.
                                        if (membersNeeded == null || membersNeeded != 0)
                                        {
                                            groups.add(i)
                                        }
                                    }
                                }
                                var total: String? = responseFetchGroupBody.metaData?.total
                                // A blank or zero total is not shown
                                var totalS = if (total != null)
                                    // For example, "12" is kept, while "0", "0.0" or an all-blank
                                    // string becomes null before it reaches the view.
                                    total.trim().toString().isNotEmpty() && total !="0" && total != "0.0"
                                else
                                    false
                                if(!totalS){
                                    total = null
                                }
                                (getViewRef() as FavoriteActivity?)?.showGroupList(productId,groups, discountGroupsRv!!, discountGroupsSizeTv!!, discountsLoadingLav, discountsEmptyLav,total,page)
                            }
                        }else{
                            // The error text is taken from a JSON body shaped like
                            // {"error":{"message":...}} when one is present.
                            var errorMessage: String? = null
                            try {
                                val responseFetchGroupBodyE = apiResponse.errorBody()?.string()
                                // The JSONObject constructor throws on a body that is not JSON;
                                // the catch below swallows it, so errorMessage stays null and the
                                // fallbacks apply.
                                val errorObject = if (responseFetchGroupBodyE != null) JSONObject(responseFetchGroupBodyE) else null
                                if (errorObject != null && errorObject.has("error")) {
                                    val errorObjMessage = errorObject.getJSONObject("error")
                                    if (errorObjMessage.has("message")) {
                                        errorMessage = errorObjMessage.get("message").toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Fallback order: server error message first, then the non-blank HTTP
                            // status message, then the generic server_error string.
                            if (errorMessage != null){
                                getViewRef()?.showMessage(errorMessage)
                            }else{
                                if(apiResponse.message().trim().toString().length > 0)
                                {
                                    getViewRef()?.showMessage(apiResponse.message())
                                }
                                else
                                {
                                    getViewRef()?.showMessageResId(R.string.server_error)

                                }
                            }
                        }
                        // Logged after both the success and the error branch whenever a response
                        // object came back.
                        Timber.log(Log.DEBUG, "LogAppZalriVex : " + (apiResponse.toString()+" ||| "+apiResponse.body()+" ||| "+apiResponse.errorBody() + " ||| "+apiResponse.raw()))
                    }
                } catch (e: Exception) {
                    // Any exception thrown inside the coroutine, including from the fetch itself,
                    // is logged and passed to the view as an error.
                    Timber.log(Log.ERROR, "LogAppZalriVex : " + (e.toString() + "  |  " + e.localizedMessage))
                    getViewRef()?.showErrorFromThrowable(e)
                }
            }
        }  else {
            // Offline, no request is made and none of the passed widgets are touched.
            getViewRef()?.showMessageResId(R.string.no_internet_connection)
        }
    }

    /**
     * Fetches one product by id, then uses page as a selector for which view action receives it,
     * not as a list page.
     */
    fun loadProductDetails(id: String?, page: Int, group: Group?) {
        if (dataManager.connect.isConnected){
            viewModelScope.launch {
                try {
                    var apiResponse = dataManager.fetchProductById(id)
                    if (apiResponse != null) {
                        var responseFetchProductDetailBody = apiResponse.body()
                        if (apiResponse.code() == 200 && responseFetchProductDetailBody != null && responseFetchProductDetailBody.ok) {
                            var product: Product? = responseFetchProductDetailBody.data
                            if (product != null){
                                // The product's currency is overwritten with the app's current
                                // currency before any view sees it.
                                product.currency = dataManager.currentCurrency
                                // 1 opens the group variation sheet, 2 and 3 call setReward with
                                // that same number and the group, and any other value adds the
                                // product to the cart.
                                when (page) {
                                    1 -> (getViewRef() as FavoriteActivity?)?.showGroupVariationSheet(product)
                                    2 -> (getViewRef() as FavoriteActivity?)?.setReward(page, product, group)
                                    3 -> (getViewRef() as FavoriteActivity?)?.setReward(page, product, group)
                                    else -> (getViewRef() as FavoriteActivity?)?.addToCart(product)
                                }
                            }
                        }else{
                            // Uses the same error-body parsing and fallback order as
                            // loadGroupsForProduct.
                            var errorMessage: String? = null
                            try {
                                val responseFetchProductDetailBodyE = apiResponse.errorBody()?.string()
                                val errorObject = if (responseFetchProductDetailBodyE != null) JSONObject(responseFetchProductDetailBodyE) else null
                                if (errorObject != null && errorObject.has("error")) {
                                    val errorObjMessage = errorObject.getJSONObject("error")
                                    if (errorObjMessage.has("message")) {
                                        errorMessage = errorObjMessage.get("message").toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            if (errorMessage != null){
                                getViewRef()?.showMessage(errorMessage)
                            }else{
                                if(apiResponse.message().trim().toString().length > 0)
                                {
                                    getViewRef()?.showMessage(apiResponse.message())
                                }
                                else
                                {
                                    getViewRef()?.showMessageResId(R.string.server_error)

                                }
                            }
                        }
                        Timber.log(Log.DEBUG, "LogAppZalriVex : " + (apiResponse.toString()+" ||| "+apiResponse.body()+" ||| "+apiResponse.errorBody() + " ||| "+apiResponse.raw()))
                    }
                } catch (e: Exception) {
                    Timber.log(Log.ERROR, "LogAppZalriVex : " + (e.toString() + "  |  " + e.localizedMessage))
                    // Network or parsing failures end here; the view receives the throwable
                    // instead of a product.
                    getViewRef()?.showErrorFromThrowable(e)
                }
            }
        }  else {
            // Offline, the view gets only the no-internet message and no product action runs.
            getViewRef()?.showMessageResId(R.string.no_internet_connection)
        }
    }
}
