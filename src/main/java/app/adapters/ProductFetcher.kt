/*
 * Fetches one product by id, gives it the current currency and routes it to a HomeFragment handler
 * chosen by type. Null, non-200, not-ok or data-less responses lead to no handler call.
 * CancellationException is rethrown so coroutine cancellation propagates, while other exceptions
 * are only logged.
 */
package app.adapters

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException
import android.util.Log
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.ProductResponse
import com.zalrivex.social.views.main.ui.home.HomeFragment

suspend fun HomePresenter.fetchProduct(idProduct: String, type: Int, group: Group?) {
    try {
        val apiResponse = dataManager.fetchProductById(idProduct)
        if (apiResponse == null) return
        val data = apiResponse.body()

        // A detached fragment ends the call here, before the response is inspected or logged.
        if ((viewRef as? HomeFragment)?.view == null) return

        if (apiResponse.code() == 200) {
            val body = data as ProductResponse?
            if (body?.ok == true) {
                val product = body.data
                if (product != null) {
                    product.currency = dataManager.currentCurrency
                    // Type 1 goes to variation handling. Types 2 and 3 go to updateGroupInfo with
                    // the possibly null group. Any other value goes to single-product handling.
                    when (type) {
                        1 -> (viewRef as? HomeFragment)?.handleVariationProduct(product)
                        2, 3 -> (viewRef as? HomeFragment)?.updateGroupInfo(type, product, group)
                        else -> (viewRef as? HomeFragment)?.handleSingleProduct(product)
                    }
                }
            }
        }

        Timber.log(Log.DEBUG, "LogAppSample : $apiResponse ||| $data ||| ${apiResponse.errorBody()} ||| ${apiResponse.raw()}")

    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.log(Log.ERROR, "LogAppSample : $e  |  ${e.localizedMessage}")
    }
}
