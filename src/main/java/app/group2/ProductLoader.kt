/*
 * Fetches one product by id and, on a successful response, attaches it to the GroupFailedActivity
 * and makes the header card visible. The class is a suspend function of CoroutineScope, so it can
 * be launched directly on a scope; the scope argument is not used and the call goes to the
 * no-argument invoke.
 */
package app.group2

import kotlinx.coroutines.CoroutineScope
import network.meta
import network.data
import network.body
import android.util.Log
import android.view.View
import logging.AppLogger
import com.zalrivex.social.data.remote.model.product.ProductResponse
import com.zalrivex.social.views.groupFailed.GroupFailedActivity

class ProductLoader(
    private val viewModel: GroupFailedViewModel,
    private val productId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val response = viewModel.dataManager.fetchProductById(productId)
            response?.apply {
                // The product is attached only when meta code is 200, ok is true and data is
                // non-null; its currency is first set from the data manager. A null navigator
                // skips the view update.
                if (this.meta.code == 200) {
                    val productResponse = this.data as ProductResponse?
                    if (productResponse != null && productResponse.ok) {
                        val product = productResponse.data
                        if (product != null) {
                            product.currency = viewModel.dataManager.getCurrentCurrency()
                            val activity = viewModel.getNavigator() as GroupFailedActivity?
                            if (activity != null) {
                                activity.product = product
                                activity.binding.headerCard.setVisibility(View.VISIBLE)
                            }

                        }
                    }
                }
                var logString =
                    this.toString() + " ||| " + data?.toString() + " ||| " + body?.toString() + " ||| " + meta?.toString()
                AppLogger.log(Log.DEBUG, "LogAppDemo : $logString");
            }
        } catch (e: Exception) {
            var logString = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.log(Log.ERROR, "LogAppDemo : $logString");
        }
    }

}
