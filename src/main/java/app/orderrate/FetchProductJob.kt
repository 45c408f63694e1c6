/*
 * Fetches one product for the order-rating screen through the presenter's DataManager. On an HTTP
 * 200 whose body is ok and has non-null data, it shows the product if the presenter's view is an
 * OrderRateActivity.
 */
package app.orderrate

import android.util.Log
import com.zalrivex.social.views.orderRate.OrderRateActivity
import timber.log.Timber

class FetchProductJob(private val presenter: OrderRatePresenter, private val productId: String) {
    suspend fun run() {
        try {
            val response = presenter.dataManager.fetchProductById(productId = productId)
            if (response != null) {
                val productResponse = response.body()
                if (response.code() == 200 && productResponse != null && productResponse.ok) {
                    val product = productResponse.data
                    if (product != null) {
                        (presenter.viewRef as? OrderRateActivity)?.showProduct(product = product)
                    }
                }
                // This line runs for every non-null response, whether it succeeded or failed; a
                // null response logs nothing.
                val logMessage = "$response ||| $productResponse ||| ${response.errorBody()} ||| ${response.raw()}"
                Timber.log(Log.DEBUG, "LogAppSampleShop : $logMessage")
            }
        } catch (e: Exception) {
            // Exceptions are only logged at error level, so the user sees no message when the
            // fetch fails.
            val errorText = "$e  |  ${e.localizedMessage}"
            Timber.log(Log.ERROR, "LogAppSampleShop : $errorText")
        }
    }
}
