/*
 * Requests one page of products using the query text and the serialised post filters, then updates
 * the presenter's view. The refresh and loading indicators are hidden as soon as the call returns
 * or throws, before the result is checked. On HTTP 200 with ok set, each product gets the current
 * currency and the list goes to showPosts or showProducts depending on mode. Otherwise one error
 * is chosen in this order: a network error on page 1 when offline, the server's error.message, the
 * HTTP status message, and finally a generic string resource.
 */
package app.deals

import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductsResponse
import java.net.ConnectException
import java.net.HttpURLConnection
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

internal suspend fun SellerProductsPresenter.fetchProductList(
    productQuery: Ref.ObjectRef<String?>,
    productPostFilters: JSONArray,
    page: Int,
    mode: Int
) {
    try {
        // productQuery is read through its element at call time, and the last argument is fixed at
        // 4 whatever the page or mode.
        val apiResponse =
            dataManager.fetchProducts(productQuery.element, productPostFilters.toString(), page, 4)
        // The indicators are cleared only when both viewRef and its view are non-null.
        if (viewRef != null && viewRef?.getView() != null) {
            viewRef?.setRefreshing(false)
            viewRef?.setLoadingVisible(false)
        }
        if (apiResponse != null) {

            val response1 = apiResponse.body()
            // When the view is gone, the result is dropped with no callback and no debug log.
            if (viewRef != null) {
                if (viewRef?.getView() != null) {
                    val response = response1 as ProductsResponse?
                    if (apiResponse.code() == HttpURLConnection.HTTP_OK && response != null && response.ok) {
                        val productsList = response.data
                        // A null data list still produces an empty list, so the view is called for
                        // that page; for example, page 3 with null data and mode 1 calls
                        // showProducts(3, []).
                        val productsArray: ArrayList<Product?> = ArrayList()
                        if (productsList != null) {
                            val currentCurrency = dataManager.currentCurrency
                            for (product in productsList) {
                                product.currency = currentCurrency
                                productsArray.add(product)
                            }
                        }
                        // Mode 0 goes to showPosts, and any other mode value goes to showProducts.
                        if (mode == 0) viewRef?.showPosts(page, productsArray)
                        else viewRef?.showProducts(page, productsArray)
                    } else {
                        var msg: String? = null
                        try {
                            // msg is set only by a body shaped like {"error":{"message":...}}; a
                            // missing body, non-JSON text or any other shape leaves it null, and
                            // parse exceptions are only printed.
                            val bodyJson: JSONObject? = if (apiResponse.errorBody() != null) {
                                JSONObject(apiResponse.errorBody()!!.string())
                            } else {
                                null
                            }
                            if (bodyJson != null && bodyJson.has("error")) {
                                val error = bodyJson.getJSONObject("error")
                                if (error.has("message")) {
                                    msg = error.get("message").toString()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The offline check applies only to page 1, so later pages with no
                        // connection fall through to the message branches.
                        if (page == 1 && !dataManager.connect.isConnected) {
                            viewRef?.showNetworkError()
                        } else if (msg != null) {
                            viewRef?.notifyErrorMessage(msg)
                        } else {
                            val resMsgNonNull: String = apiResponse.message()
                            if (resMsgNonNull.trim().isNotEmpty()) {
                                viewRef?.notifyErrorMessage(resMsgNonNull)
                            } else {
                                viewRef?.notifyErrorCode(R.string.str_invalid_request_error)
                            }

                        }
                    }
                    Timber.log(
                        Log.DEBUG,
                        "LogAppZalriVex : $apiResponse ||| ${apiResponse.body()} ||| ${apiResponse.errorBody()} ||| ${apiResponse.raw()}"
                    )
                }
            }

        }
    } catch (e: Exception) {
        if (viewRef != null && viewRef?.getView() != null) {
            viewRef?.setRefreshing(false)
            viewRef?.setLoadingVisible(false)
        }
        Timber.log(
            Log.ERROR,
            "LogAppZalriVex : ${"${e}${"  |  "}${e.localizedMessage}"}"
        )
        // On page 1 a ConnectException also counts as a network error even when the connection
        // check reports connected; other pages always go to notifyThrowable.
        if (page == 1 && (!dataManager.connect.isConnected || e is ConnectException)) {
            viewRef?.showNetworkError()
        } else {
            viewRef?.notifyThrowable(e)
        }
    }
}
