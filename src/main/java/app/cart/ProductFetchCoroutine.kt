/*
 * Fetches one product by id and, on success, opens the variation sheet for it with the given cart
 * on the presenter's CartCheckoutFragment. The class is itself a suspend (CoroutineScope) -> Unit,
 * so an instance can be handed to a coroutine builder, and invoke just calls run. run clears the
 * loading state while the fragment view exists, then either shows the sheet or picks an error
 * text: a JSON error message first, then the HTTP message, then a default string. Any thrown
 * exception also clears loading, is logged and is passed to notifyThrowable.
 */
package app.cart

import kotlinx.coroutines.CoroutineScope
import network.rawResponse
import network.errorBody
import network.body
import timber.log.Timber
import base.BaseView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.product.Product
import org.json.JSONObject

class ProductFetchCoroutine(
    val presenter: CartPresenter,
    val id: String,
    val cart: Cart
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        try {
            var product: Product? = null
            val response = presenter.dataManager.fetchProductById(id)
            // A null response does nothing at all, so loading is left on.
            if (response!=null) {
                val body = response.body
                // Loading is cleared before the result is inspected, for both success and error,
                // but only while the fragment has a view.
                val isLoad = (presenter.viewRef as CartCheckoutFragment?)?.view != null
                if (isLoad)
                    (presenter.viewRef as BaseView?)?.updateLoading(false)
                if (response.rawResponse.code == 200 && body != null && body.ok == true) {
                    product = body.data
                    // An ok response without data shows nothing and reports no error.
                    if (product!=null) {
                        // The product gets the current currency before the sheet is shown.
                        product.currency = presenter.dataManager.currentCurrency
                        (presenter.viewRef as CartCheckoutFragment?)?.showVariationSheet(product, cart)
                    }
                } else {
                    var errorMessage: String? = null
                    try {
                        val errorBody = response.errorBody
                        val jsonError = if(errorBody != null) JSONObject(errorBody.string()) else null
                        // Example: an error body {"error":{"message":"Out of stock"}} gives
                        // errorMessage "Out of stock"; a numeric message such as 404 becomes "404"
                        // through toString.
                        if (jsonError != null && jsonError.has("error")) {
                            val error = jsonError.getJSONObject("error")
                            if (error.has("message")) {
                                errorMessage = error.get("message").toString()
                            }
                        }
                    } catch (e: Exception) {
                        // A body that is not valid JSON is only printed, leaving errorMessage null
                        // so the fallbacks below apply.
                        e.printStackTrace()
                    }

                    if (errorMessage != null) {
                        (presenter.viewRef as BaseView?)?.notifyErrorMessage(errorMessage)
                    } else {
                        // A blank HTTP reason phrase falls through to the default network error
                        // string.
                        if (response.rawResponse.message.trim().isNotEmpty()) {
                            (presenter.viewRef as BaseView?)?.notifyErrorMessage(response.rawResponse.message)
                        } else {
                            (presenter.viewRef as BaseView?)?.notifyErrorCode(R.string.error_message_network_default)
                        }
                    }
                }
                Timber.log(3, "LogAppAcme : " + response.toString() + " ||| " + response.body.toString() + " ||| " + response.errorBody.toString() + " ||| " + response.rawResponse.toString())
            }
        } catch (e: Exception) {
            val isLoad = (presenter.viewRef as CartCheckoutFragment?)?.view != null
            if (isLoad)
                (presenter.viewRef as BaseView?)?.updateLoading(false)

            Timber.log(6, "LogAppAcme : $e  |  ${e.localizedMessage}")
            (presenter.viewRef as BaseView?)?.notifyThrowable(e)

        }
    }

}
