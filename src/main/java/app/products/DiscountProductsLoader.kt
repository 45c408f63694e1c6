/*
 * Loads one page of discounted products and hands it to the products screen held by the presenter.
 * It calls fetchProductsDiscount without a query or sort key and sets the current currency on each
 * returned product. It then routes the list by page: page 1 goes to search results or to filter
 * application, and later pages go to onPageLoaded. A failed response becomes a user message, and a
 * thrown exception ends in the error state or a throwable message; every non-null response is
 * logged at debug level.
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

suspend fun ProductsPresenter.loadDiscountProducts(
    pageNumber: Int,
    pageSize: Int,
    isSearch: Boolean,
    dialogFilters: ArrayList<Filter>?,
    dialogSorts: ArrayList<Filter>?,
) {
    // The catalogue screen this presenter reports to, if it is still shown.
    val view = viewRef as ProductsActivity?
    try {
        // The first two arguments are null, so no query or sort key reaches the request;
        // dialogFilters and dialogSorts are only used locally on page 1.
        val response = dataManager.fetchProductsDiscount(
            null,
            null,
            pageNumber,
            pageSize,
        )
        // Runs as soon as the call returns, before success is known, so page 1 hides its refresh
        // indicator on both outcomes; later pages leave it alone.
        if (pageNumber == 1) {
            view?.setRefreshVisible( false)
        }
        if (response != null) {
            var body: Any? = response.body
            val code = response.meta.code
            var msg: String? = null
            // A null body gives a null resp and falls into the error branch; a body of another
            // type throws and lands in the outer catch.
            val resp = body as com.zalrivex.social.data.remote.model.product.ProductsResponse?
            if (code == 200 && resp != null && resp.ok) {
                // Set currency before sending up
                val items = resp.data
                if (items != null) {
                    // Ensure currency is displayed from dataManager.getCurrentCurrency()
                    val currency = dataManager.getCurrentCurrency()
                    // Changes the returned objects in place, before the view receives them.
                    items.forEach { p -> p.currency = currency }
                    view?.let {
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
                // A successful response without data still reports the page with an empty list,
                // even on page 1, where a non-null list would have gone to onSearchResults or
                // applyFilters.
                if (resp.data == null) {
                    view?.onPageLoaded(pageNumber, ArrayList())
                }
            } else {
                // Reads error.message from a JSON body such as {"error":{"message":"x"}}; a
                // missing or unparsable body only prints a stack trace and leaves msg null.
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
                // Checked first, so an offline first page shows the error state even when the
                // server sent a message.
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
            val jsApp = "$response ||| ${response.body} ||| ${response.errorBody} ||| ${response.meta}"
            LoggerManager.writer.log(Log.DEBUG, "LogAppZalriVex : " + jsApp)
        }
    } catch (e: Exception) {
        // The fetch itself may throw, so the indicator is also cleared here for page 1.
        if (pageNumber == 1) {
            view?.setRefreshVisible( false)
        }
        val jsAppError = "${e}${"  |  "}${e.localizedMessage}"
        LoggerManager.writer.log(Log.ERROR, "LogAppZalriVex : " + jsAppError)
        // Without a connection on the first page, show the search header instead of the error
        if (pageNumber == 1 && (!dataManager.getConnect().isConnected || e is java.net.ConnectException)) {
            // Used for page 1 when offline or when the exception is a ConnectException; any other
            // failure, or any later page, goes to showErrorFromThrowable.
            view?.showErrorState()
        } else {
            view?.showErrorFromThrowable(e)
        }
    }
}
