/*
 * Loads the discounted products shown in the home screen's section row and writes them into the
 * presenter's homeItems. run performs the fetch and hands the result to handleResponse.
 * handleResponse first stops the refresh indicator, then acts only while the fragment still has a
 * view: it stores the products, logs a 404, or turns the error into a user message. Exceptions
 * thrown during the fetch are logged and reported to the fragment through notifyThrowable.
 */
package app.adapters

import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Home
import com.zalrivex.social.data.remote.model.product.ProductsResponse
import com.zalrivex.social.views.main.ui.home.HomeFragment
import appcontext.AppContextHolder
import logging.AppLogger
import network.ApiResponse
import network.data
import network.errorBody
import network.meta
import org.json.JSONObject

class DiscountProductsJob(private val presenter: HomePresenter) {

    suspend fun run() {
        try {
            val response = presenter.dataManager.fetchProductsDiscount(null, null, null, 4)
            handleResponse(response)
        } catch (e: Exception) {
            val errText = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.tree.log(6, "LogAppZalriVex : $errText")
            val mvpView = presenter.viewRef
            // The exception is reported only while viewRef is set and the fragment's view still
            // exists.
            if (mvpView != null && (mvpView as HomeFragment).view != null) {
                (presenter.viewRef as BaseFragment?)?.notifyThrowable(e)
            }
        }
    }

    private fun handleResponse(o: ApiResponse<ProductsResponse>?) {
        val mvpView = presenter.viewRef
        // The refresh indicator is stopped before the null check, so a null response still ends
        // the spinner.
        if (mvpView != null && (mvpView as HomeFragment).view != null) {
            (presenter.viewRef as HomeFragment?)?.setRefreshing(false)
        }
        if (o == null) return
        val data = o.body()
        val mvpView2 = presenter.viewRef
        if (mvpView2 != null && (mvpView2 as HomeFragment).view != null) {
            val code: Int = o.code()
            // A 404 is only logged, and the user sees no message for it.
            if (code == 404) {
                val msg = o.message() + " | " + o.toString() + " | " + data + " | " + o
                AppLogger.tree.log(6, "LogAppZalriVex : $msg")
            } else if (code == 200 && data != null && data.ok) {
                val products = data.data
                if (products != null) {
                    // The products go into the first home item flagged as a section; when no such
                    // item exists, the response is dropped without any update.
                    val index =
                        presenter.homeItems.indexOfFirst { home: Home -> home.isSection }
                    if (index >= 0) {
                        val isoCurrency = presenter.dataManager.currentCurrency
                        for (product in products) {
                            product.currency = isoCurrency
                        }
                        presenter.homeItems[index].sections = products
                        val dataManager = AppContextHolder.getContext().appComponent.dataManager
                        // The discount flag is true only when at least one product came back, so
                        // an empty list stores false.
                        dataManager.setDiscount(!products.isEmpty())

                        (presenter.viewRef as HomeFragment?)
                            ?.updateHomeFilters(index, presenter.homeItems[index])
                    }
                }
            } else {
                // Lấy message lỗi, Log error, và hiển thị aleart
                val errorBody = o.errorBody()
                // A 200 whose body has ok false also lands here. The text comes from an error body
                // shaped like {"error":{"message":...}}. Malformed JSON is caught and leaves msg
                // null, which falls back to the HTTP status message, and then to error_unknown
                // when that message is blank.
                var msg: String? = null
                try {
                    if (errorBody != null) {
                        val jObjError = JSONObject(errorBody.string())
                        if (jObjError.has("error")) {
                            val errItem = jObjError.getJSONObject("error")
                            if (errItem.has("message")) {
                                msg = errItem["message"].toString()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (msg != null) {
                    (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(msg)
                } else {
                    if (o.message().trim().isNotEmpty()) {
                        (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(o.message())
                    } else {
                        (presenter.viewRef as BaseFragment?)?.notifyErrorCode(R.string.error_unknown)
                    }
                }
            }
            val errMsg =
                o.toString() + " ||| " + data + " ||| " + o.errorBody() + " ||| " + o.raw()
            AppLogger.tree.log(3, "LogAppZalriVex : $errMsg")
        }
    }
}
