/*
 * Loads a short list of related products for the profile screen and hands it to the activity's
 * bottom section. It requests page 1 with 4 items, drops the product currently shown, stamps each
 * remaining product with the current currency, binds them and marks guide step 3 done. A failed
 * response is shown as a message: first the `error.message` field of the JSON error body, then the
 * HTTP status message, then a generic string. Any other exception is logged and shown through
 * `showErrorFromThrowable`.
 */
package app.product.wishlist

import android.util.Log
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import kotlinx.coroutines.CancellationException
import org.json.JSONObject
import app.ui.base.BaseActivity
import timber.log.Timber
import com.zalrivex.social.R

internal suspend fun ProductProfilePresenter.loadProducts(filter: String, currentProductId: String?) {
    try {
        val response = dataManager.fetchProducts(null, filter, 1, 4)
        // A null response ends the load silently: nothing is bound, shown or logged.
        if (response == null) return
        if (response.code() == 200 && response.body()?.ok == true) {
            val products = response.body()?.data
            if (products != null) {
                val filtered = ArrayList<Product>()
                val currencyCode = dataManager.currentCurrency
                for (product in products) {
                    // Removes the current product from the list, so it is never offered as related
                    // to itself. Example: if 4 products come back and one is the current product,
                    // 3 are bound.
                    if (product.id != currentProductId) {
                        product.currency = currencyCode
                        filtered.add(product)
                    }
                }
                (viewRef as ProductProfileActivity?)?.bindBottomProducts(ArrayList<Product?>(filtered))
                (viewRef as ProductProfileActivity?)?.markGuideStepDone(3)
            }
        } else {
            var message: String? = null
            try {
                // A body that isn't valid JSON, or whose `error` isn't an object, throws here; the
                // catch then leaves `message` null, so the fallbacks below apply.
                val errorBody = if (response.errorBody() != null) JSONObject(response.errorBody()!!.string()) else null
                if (errorBody != null && errorBody.has("error")) {
                    val errorObj = errorBody.getJSONObject("error")
                    if (errorObj.has("message")) {
                        message = errorObj.get("message").toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Fallback order: server error message, then a non-blank HTTP reason phrase, then the
            // `error_request_failed` resource.
            if (message != null) {
                (viewRef as BaseActivity?)?.showMessage(message)
            } else if (response.message().trim().isNotEmpty()) {
                (viewRef as BaseActivity?)?.showMessage(response.message())
            } else {
                (viewRef as BaseActivity?)?.showMessageResId(R.string.error_request_failed)
            }
        }
        // Logged for every non-null response, whether it succeeded or failed.
        Timber.log(Log.DEBUG, "LogAppSampleShop : $response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}")
    } catch (e: Exception) {
        // Rethrowing cancellation lets coroutine cancellation propagate instead of being shown to
        // the user as an error.
        if (e is CancellationException) throw e
        // Any exception other than cancellation, including one thrown by the fetch itself, is logged and shown through
        // showErrorFromThrowable.
        Timber.log(Log.ERROR, "LogAppSampleShop : $e  |  ${e.localizedMessage}")
        (viewRef as BaseActivity?)?.showErrorFromThrowable(e)
    }
}
