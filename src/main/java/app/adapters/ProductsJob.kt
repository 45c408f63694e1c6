/*
 * Loads the product list for one home filter mode and passes it to HomeFragment.applyHomeItems
 * after stamping each product with the current currency. The same mode is sent to
 * fetchProductsDiscount and to applyHomeItems. The refresh indicator is stopped right after the
 * fetch. The fragment's filterBusy is cleared on the null-response path, the completed path and
 * the exception path alike.
 */
package app.adapters

import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.views.main.ui.home.HomeFragment
import logging.AppLogger
import org.json.JSONObject

class ProductsJob(
    private val presenter: HomePresenter,
    private val mode: Int
) {

    suspend fun run() {
        try {
            val response = presenter.dataManager.fetchProductsDiscount(null, null, mode, 6)
            val mvpView = presenter.viewRef
            // The refresh indicator stops before the null check, so a null response still ends it.
            if (mvpView != null && (mvpView as HomeFragment).view != null) {
                (presenter.viewRef as HomeFragment?)?.setRefreshing(false)
            }
            // A null response returns here, after filterBusy is reset and before the debug log.
            if (response == null) {
                (presenter.viewRef as HomeFragment?)?.filterBusy = false
                return
            }

            val data = response.body()
            val dataManager = presenter.dataManager
            // A 200 whose body is missing or has ok false is handled as a failure below.
            if (response.code() == 200 && data != null && data.ok) {
                val products = data.data
                if (products != null) {
                    val isoCurrency = dataManager.currentCurrency
                    for (product in products) {
                        product.currency = isoCurrency
                    }
                    (presenter.viewRef as HomeFragment?)?.applyHomeItems(mode, products)
                }
            } else {
                // Xử lý thất bại
                // Lấy message lỗi, Log error, và hiển thị aleart
                var msg: String? = null
                // Failures while parsing the error body are caught here, so they cannot skip the
                // banner or message choice below.
                try {
                    val errorBody = response.errorBody()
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
                // In mode 1, with connect reporting false, the reward banner replaces any error
                // message, even one parsed from the body. Otherwise the body's error.message is
                // shown, then the HTTP message, then error_unknown.
                if (mode == 1 && !dataManager.connect.get()) {
                    // show reward banner
                    (presenter.viewRef as HomeFragment?)?.showRewardBanner()
                } else if (msg != null) {
                    (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(msg)
                } else {
                    if (response.message().trim().isNotEmpty()) {
                        (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(response.message())
                    } else {
                        (presenter.viewRef as BaseFragment?)?.notifyErrorCode(R.string.error_unknown)
                    }
                }
            }
            (presenter.viewRef as HomeFragment?)?.filterBusy = false
            val errMsg =
                response.toString() + " ||| " + response.body() + " ||| " + response.errorBody() + " ||| " + response.raw()
            AppLogger.tree.log(3, "LogAppZalriVex : $errMsg")
        } catch (e: Exception) {
            val errText = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.tree.log(6, "LogAppZalriVex : $errText")
            val mvpView = presenter.viewRef
            // Unlike the failure path above, the error here is shown only while the fragment still
            // has a view, but filterBusy is cleared either way.
            if (mvpView != null && (mvpView as HomeFragment).view != null) {
                (presenter.viewRef as BaseFragment?)?.notifyThrowable(e)
            }
            (presenter.viewRef as HomeFragment?)?.filterBusy = false
        }
    }
}
