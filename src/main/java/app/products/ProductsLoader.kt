/*
 * Loads one page of the product catalogue for a query and sort key and delivers it to the products
 * screen. The response handling matches loadDiscountProducts. Currency is set on each product, and
 * page 1 goes to onSearchResults or applyFilters while later pages go to onPageLoaded. Errors are
 * shown as the offline state, a server message or a generic string. Unlike the discount loader,
 * query and sortKey are forwarded to fetchProducts.
 */
package app.products

import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.views.products.ProductsActivity
import network.meta
import network.body
import network.data
import network.errorBody
import android.util.Log
import com.zalrivex.social.R
import logging.AppLogger as LoggerManager
import org.json.JSONObject

suspend fun ProductsPresenter.loadProducts(
    query: String?,
    sortKey: String?,
    pageNumber: Int,
    pageSize: Int,
    isSearch: Boolean,
    dialogFilters: ArrayList<Filter>?,
    dialogSorts: ArrayList<Filter>?,
) {
    // The catalogue screen this presenter reports to, if it is still shown.
    val view = viewRef as ProductsActivity?
    try {
        // query and sortKey are passed exactly as given, including nulls.
        val response =
            dataManager.fetchProducts(
                query,
                sortKey,
                pageNumber,
                pageSize,
            )
        // Hides page 1's refresh indicator once the call returns, before the result is checked.
        if (pageNumber == 1) {
            view?.setRefreshVisible( false)
        }
        if (response != null) {
            var body: Any? = response.body
            val code = response.meta.code
            var msg: String? = null
            // A null body takes the error branch; a body of another type throws into the catch
            // below.
            val resp = body as com.zalrivex.social.data.remote.model.product.ProductsResponse?
            if (code == 200 && resp != null && resp.ok) {
                val items = resp.data
                if (items != null) {
                    val currency = dataManager.getCurrentCurrency()
                    items.forEach { p -> p.currency = currency }
                    view?.let {
                        // For example, a page 1 search calls onSearchResults, page 1 browsing
                        // calls applyFilters with the dialog filters and sorts, and page 3 calls
                        // onPageLoaded(3, items).
                        if (pageNumber == 1) {
                            if (isSearch) {
                                it.onSearchResults(items)
                            } else {
                                it.applyFilters(items, dialogFilters, dialogSorts, pageNumber)
                            }
                        } else {
                            it.onPageLoaded(pageNumber, items)
                        }
                    }
                }
                // With null data the page is still reported, as an empty list.
                if (resp.data == null) {
                    view?.onPageLoaded(pageNumber, ArrayList())
                }
            } else {
                // Reads error.message from a JSON error body; a parse failure only prints a stack
                // trace.
                try {
                    val errorBody = response.errorBody
                    val jsonError =
                        if (errorBody != null) JSONObject(errorBody!!.string()) else null
                    if (jsonError != null && jsonError.has("error")) {
                        val ee = jsonError.getJSONObject("error")
                        if (ee.has("message")) msg = ee.get("message").toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // An offline first page takes priority over any server message.
                if (pageNumber == 1 && !dataManager.getConnect().isConnected) {
                    view?.showErrorState()
                } else if (msg != null) {
                    view?.showMessage(msg)
                } else if (response.meta.message.trim().toString().length > 0) {
                    view?.showMessage(response.meta.message)
                } else {
                    view?.showMessageResId(R.string.some_error)
                }
            }
            // Logs every non-null response after the view has been updated.
            val jsApp = "$response ||| ${response.body} ||| ${response.errorBody} ||| ${response.meta}"
            LoggerManager.writer.log(Log.DEBUG, "LogAppZalriVex : " + jsApp)
        }
    } catch (e: Exception) {
        val jsAppError = "${e}${"  |  "}${e.localizedMessage}"
        LoggerManager.writer.log(Log.ERROR, "LogAppZalriVex : " + jsAppError)
        // The fetch may throw before the indicator was cleared, so page 1 clears it here.
        if (pageNumber == 1) {
            view?.setRefreshVisible( false)
        }
        // A lost connection or a ConnectException on page 1 shows the error state; other failures
        // are passed to showErrorFromThrowable.
        if (pageNumber == 1 && (!dataManager.getConnect().isConnected || e is java.net.ConnectException)) {
            view?.showErrorState()
        } else {
            view?.showErrorFromThrowable(e)
        }
    }
}
