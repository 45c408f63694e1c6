/*
 * Loads one product by id through dataManager and passes it to a view callback chosen by scope. A
 * response is used only when it is non-null, returns HTTP 200 and has its body's ok flag set. The
 * product's currency is then overwritten with dataManager.currentCurrency before it is dispatched.
 * Failed responses and unmatched scopes make no view call. Both the returned-response path and the
 * exception path set isLoading to true and log through Timber.
 */
package app.deals

import android.util.Log
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductResponse
import java.net.HttpURLConnection
import timber.log.Timber

internal suspend fun SellerProductsPresenter.fetchProduct(
    productId: String?,
    scope: Int,
    selectedGroup: Group?
) {
    try {
        val apiResponse = dataManager.fetchProductById(productId)
        if (apiResponse != null) {
            val response1 = apiResponse.body()
            if (apiResponse.code() == HttpURLConnection.HTTP_OK) {
                val response = response1 as ProductResponse?
                if (response != null && response.ok) {
                    var product: Product? = null
                    val productData = response.data
                    if (productData != null) {
                        product = productData
                        productData.currency = dataManager.currentCurrency
                    }
                    if (product != null) {
                        // Scope selects the callback: 1 joins the product, 2 opens the variation
                        // sheet, 4 or 5 shows product info together with selectedGroup, and 3
                        // handles the click; any other value is ignored.
                        if (scope == 1) viewRef?.joinProduct(
                            product
                        )
                        else if (scope == 2) viewRef?.openVariationSheet(product)
                        else if (scope == 4 || scope == 5) {
                            viewRef?.showProductInfo(scope, product, selectedGroup)
                        } else if (scope == 3) {
                            val isVideoExists =
                                product.videoExplainer?.trim()
                            // For scope 3, a videoExplainer that is null, empty or only whitespace
                            // (for example "  " trims to "") skips onProductClicked entirely.
                            if (!isVideoExists.isNullOrEmpty()) {
                                viewRef?.onProductClicked(product, true)
                            }
                        }
                    }

                }
            }
            isLoading = true
            Timber.log(
                Log.DEBUG,
                "LogAppZalriVex : $apiResponse ||| ${apiResponse.body()} ||| ${apiResponse.errorBody()} ||| ${apiResponse.raw()}"
            )
        }
    } catch (e: Exception) {
        isLoading = true
        Timber.log(
            Log.ERROR,
            "LogAppZalriVex : ${"${e}${"  |  "}${e.localizedMessage}"}"
        )
    }
}
