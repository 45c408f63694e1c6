/*
 * Fetches one product by id and, on success, opens the group cart fragment's variation sheet for
 * that product and the given cart. The class is a suspend (CoroutineScope) -> Unit block whose
 * invoke delegates to fetch. Once a response arrives, loading is turned off if the fragment still
 * has a view. A failed response is reported using the error body's error.message, then the HTTP
 * status message, then a fixed decode-error string. Thrown exceptions also stop loading and are
 * forwarded to notifyThrowable.
 */
package app.cart.group

import kotlinx.coroutines.CoroutineScope
import network.rawResponse
import network.errorBody
import network.body
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart
import logging.AppLogger
import org.json.JSONObject

class ProductFetchLambda(
    private val presenter: GroupCartPresenter,
    private val productId: String,
    private val cart: Cart
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetch()

    suspend fun fetch() {
        try {
            // A null result returns at once, leaving the loading state unchanged.
            val call = presenter.dataManager.fetchProductById(productId) ?: return
            // The view check keeps a detached fragment from being updated.
            if ((presenter.viewRef as CartGroupFragment?)?.view != null)
                (presenter.viewRef as CartGroupFragment?)?.updateLoading(false)
            if (call.rawResponse.code == 200 && call.body?.ok == true) {
                val product = call.body?.data
                if (product != null) {
                    // Before the product is shown, its currency is overwritten with the current
                    // currency.
                    product.currency = presenter.dataManager.getCurrentCurrency()
                    (presenter.viewRef as CartGroupFragment?)?.showVariationSheet(product, cart)
                }
            } else {
                // A body such as {"error":{"message":"Out of stock"}} yields "Out of stock". A
                // missing key gives null, and a parse or read failure is caught and also gives
                // null.
                val errorMsg = try {
                    val response = call.errorBody
                    val json =
                        if (response != null) JSONObject(response.string()) else null
                    val errorMessage =
                        if (json != null && json.has("error")) {
                            val error = json.getJSONObject("error")
                            if (error.has("message")) {
                                error.get("message").toString()
                            } else null
                        } else null
                    errorMessage
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (errorMsg != null) {
                    (presenter.viewRef as CartGroupFragment?)?.notifyErrorMessage(errorMsg)
                } else {
                    // A status message that is blank after trimming, such as "  ", falls through
                    // to the error_cannot_decode string.
                    val messageMeta = call.rawResponse.message
                    if (messageMeta.trim().isNotEmpty())
                        (presenter.viewRef as CartGroupFragment?)?.notifyErrorMessage(call.rawResponse.message)
                    else
                        (presenter.viewRef as CartGroupFragment?)?.notifyErrorCode(R.string.error_cannot_decode)
                }
            }
            val log = "$call ||| ${call.body} ||| ${call.errorBody} ||| ${call.rawResponse}"
            AppLogger.log(3, "LogAppSampleShop : $log")
        } catch (ex: Exception) {
            // This covers exceptions from the fetch and from the view calls above; loading stops
            // before the error is reported.
            if ((presenter.viewRef as CartGroupFragment?)?.view != null)
                (presenter.viewRef as CartGroupFragment?)?.updateLoading(false)
            val log = "${ex}${"  |  "}${ex.localizedMessage}"
            AppLogger.log(6, "LogAppSampleShop : $log")
            (presenter.viewRef as CartGroupFragment?)?.notifyThrowable(ex)
        }
    }
}
