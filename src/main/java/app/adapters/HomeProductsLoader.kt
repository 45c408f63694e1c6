/*
 * Loads one page of home products, six per page, optionally sorted by the saved home filter's
 * field, and passes them to the HomeFragment. On an ok 200 response, each product takes the
 * current currency first. Any other response shows an error message, chosen from the error body,
 * then the HTTP message, then a generic string resource. filterBusy is cleared on the
 * null-response, completed and exception paths.
 */
package app.adapters

import timber.log.Timber
import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.product.ProductsResponse
import com.zalrivex.social.views.main.ui.home.HomeFragment
import org.json.JSONObject

suspend fun HomePresenter.loadHomeProducts(page: Int) {
    try {
        val filter = dataManager.filterHome
        var sortBy: String? = null

        // Only a TYPE_FILTER_SORT filter produces sortBy. Any other filter, or none, sends null.
        if (filter?.type == "TYPE_FILTER_SORT") {
            val sortFilters = arrayListOf<Filter>()
            dataManager.filterHome?.let { sortFilters.add(it) }

            if (sortFilters.isNotEmpty()) {
                val sort = sortFilters.first()
                // For a filter whose fieldName is price, sortBy becomes
                // {"field":"price","order":"desc"}. The order is always descending.
                val obj = JSONObject().apply {
                    put("field", sort.fieldName)
                    put("order", "desc")
                }
                sortBy = obj.toString()
            }
        }

        // The arguments are the sort JSON, a null second argument, the page number and a page size
        // of 6.
        val apiResponse = dataManager.fetchProducts(sortBy, null, page, 6)

        // Refreshing is switched off as soon as the call returns, before the response is checked,
        // so it stops even for a null response.
        if ((viewRef as? HomeFragment)?.view != null) {
            (viewRef as? HomeFragment)?.setRefreshing(false)
        }

        if (apiResponse == null) {
            (viewRef as? HomeFragment)?.filterBusy = false
            return
        }

        val data = apiResponse.body()
        if ((viewRef as? HomeFragment)?.view == null) return

        // A non-200 code leaves body null, which routes to the error branch.
        val body = if (apiResponse.code() == 200) data as ProductsResponse? else null

        if (body?.ok == true) {
            body.data?.let { products ->
                val currentCurrency = dataManager.currentCurrency
                // The currency is set on every product before the list reaches applyHomeItems.
                products.forEach {
                    it.currency = currentCurrency
                }
                (viewRef as? HomeFragment)?.applyHomeItems(page, products)
            }
        } else {
            // The error body is read as {"error":{"message":...}}. Any parse failure or missing
            // key yields null, and the next fallback is used.
            val errorMsg = try {
                val jObjError = apiResponse.errorBody()?.let { JSONObject(it.string()) }
                if (jObjError?.has("error") == true) {
                    val err = jObjError.getJSONObject("error")
                    if (err.has("message")) err.get("message").toString() else null
                } else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            if (errorMsg != null) {
                (viewRef as? HomeFragment)?.notifyErrorMessage(errorMsg)
            } else if (apiResponse.message().trim().isNotEmpty()) {
                (viewRef as? HomeFragment)?.notifyErrorMessage(apiResponse.message())
            } else {
                (viewRef as? HomeFragment)?.notifyErrorCode(R.string.global_error)
            }
        }

        (viewRef as? HomeFragment)?.filterBusy = false
        // This runs only when the fragment still had a view after the request.
        Timber.log(Log.DEBUG, "LogAppSample : $apiResponse ||| $data ||| ${apiResponse.errorBody()} ||| ${apiResponse.raw()}")

    } catch (e: Exception) {
        Timber.log(Log.ERROR, "LogAppSample : $e  |  ${e.localizedMessage}")
        if ((viewRef as? HomeFragment)?.view != null) {
            (viewRef as? HomeFragment)?.notifyThrowable(e)
        }
        (viewRef as? HomeFragment)?.filterBusy = false
    }
}
