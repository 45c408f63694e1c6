/*
 * Loads products of one category for the product profile, drops the product being shown, and sets
 * the current currency on each remaining product. The result is bound as the top-products list. A
 * failed response shows the server's error message, falling back to the HTTP status message and
 * then a generic string, and every non-null response is logged. Cancellation is rethrown; other
 * exceptions are logged and shown through the view.
 */
package app.product.wishlist

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductsResponse
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import org.json.JSONObject
import timber.log.Timber

class RelatedProductsFetchTask(
    private val presenter: ProductProfilePresenter,
    private val categoryId: String?,
    private val excludedProductId: String?
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = fetch()

    suspend fun fetch() {
        try {
            // Called with the fixed arguments null, categoryId, 1 and 4; a null categoryId is
            // passed on unchanged.
            val response = presenter.dataManager.fetchProducts(null, categoryId, 1, 4)

            if (response != null) {
                val meta = response.raw()
                val relatedResponse: ProductsResponse? = response.body()

                if (response.code() == 200 && relatedResponse != null && relatedResponse.ok) {
                    val relatedProducts: ArrayList<Product>? = relatedResponse.data

                    // A null list leaves the view untouched and the guide step unmarked.
                    if (relatedProducts != null) {
                        val products: ArrayList<Product> = ArrayList()
                        val currentCurrency = presenter.dataManager.currentCurrency

                        // Skip the product currently shown
                        for (product in relatedProducts) {
                            // Products are compared by id. Example: if four products come back and
                            // one has excludedProductId, three are bound. A null excludedProductId
                            // drops only products whose id is also null.
                            if (product.id != excludedProductId) {
                                // The currency is read once before the loop and applied to each
                                // kept product.
                                product.currency = currentCurrency
                                products.add(product)
                            }
                        }

                        (presenter.viewRef as ProductProfileActivity?)?.bindTopProducts(ArrayList<Product?>(products))
                        (presenter.viewRef as ProductProfileActivity?)?.markGuideStepDone(2)
                    }
                } else {
                    // Prepare default message
                    var msg: String? = null
                    // Parses {"error":{"message":...}}. A non-JSON body throws here, is only
                    // printed, and leaves msg null.
                    try {
                        val errorBody = response.errorBody()
                        val errorJson: JSONObject? = if (errorBody != null) JSONObject(errorBody.string()) else null
                        if (errorJson != null && errorJson.has("error")) {
                            val error = errorJson.getJSONObject("error")
                            if (error.has("message")) msg = error.get("message").toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (msg != null) presenter.viewRef?.showMessage(msg)
                    else {
                        // The HTTP status message is used when no server message was found, and
                        // the resource string when that message is blank.
                        val defaultMsg: String = response.message()
                        if (defaultMsg.trim().isNotEmpty()) presenter.viewRef?.showMessage(defaultMsg)
                        else presenter.viewRef?.showMessageResId(R.string.default_error_msg)
                    }
                }

                // Response logging
                Timber.log(
                    Log.DEBUG,
                    "LogAppShop : " + "$response ||| ${response.body()} ||| ${response.errorBody()} ||| $meta"
                )
            }
        } catch (ex: Exception) {
            // Rethrown so that cancelling the coroutine does not reach the user as an error.
            if (ex is CancellationException) throw ex
            Timber.log(
                Log.ERROR, "LogAppShop : " + "$ex  |  ${ex.localizedMessage}"
            )

            // Any other failure, including a viewRef that is not a ProductProfileActivity, is
            // reported through the view.
            presenter.viewRef?.showErrorFromThrowable(ex)
        }
    }
}
