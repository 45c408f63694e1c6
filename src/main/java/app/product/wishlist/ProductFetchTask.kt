/*
 * Loads one product by id through the presenter's data manager and routes the result to the
 * product profile screen held in presenter.viewRef. A 404 sends the user back to the main
 * activity. A 200 response with ok set either opens variation UI, when a group or showVariations
 * is given, or binds the product and logs view-item analytics events. Any other response shows the
 * server's error message. The progress indicator is hidden once the request returns or throws, and
 * pendingGroupVariation is cleared on the failure paths of a variation request.
 */
package app.product.wishlist

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.DealGroup
import com.zalrivex.social.data.remote.model.product.DealSingle
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductResponse
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import timber.log.Timber

/**
 * The constructor flags pick one of three outcomes on success: group takes priority over
 * showVariations, and showFull matters only when showVariations is true and group is null.
 */
class ProductFetchTask(
    private val presenter: ProductProfilePresenter,
    private val productId: String?,
    private val showVariations: Boolean,
    private val group: Group?,
    private val showFull: Boolean
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = fetch()

    /**
     * Performs the request and every UI update itself and returns nothing, so callers see the
     * outcome only through the view methods it calls.
     */
    suspend fun fetch() {
        try {
            val apiResponse = presenter.dataManager.fetchProductById(productId)

            // Hidden as soon as the request returns, whatever the status. The catch below hides it
            // again when the request throws, so neither path leaves it showing.
            presenter.viewRef?.showNonCancelableProgress(false)

            // The cast is nullable: a null viewRef gives null, and every later activity call is
            // skipped. A view of another type makes the cast throw into the outer catch.
            val productProfileActivity = presenter.viewRef as ProductProfileActivity?

            if (apiResponse != null) {
                val productResponse: ProductResponse? = apiResponse.body()
                val statusCode = apiResponse.code()

                // The 404 check comes before any use of the body, so a missing product is handled
                // even when the body is null.
                if (statusCode == 404) {
                    // Product not found: back to the main screen, flagged as a failed product
                    if (productProfileActivity != null) {
                        // extraProcessed is cleared on the data manager before the main screen is
                        // started.
                        productProfileActivity.presenter?.dataManager?.extraProcessed = false

                        val mainIntent = Intent(productProfileActivity, MainActivity::class.java)
                        // The main screen opens at position 1 with the failure flag set. This
                        // activity is not finished here.
                        mainIntent.putExtra("INTENT_MAIN_POS", 1)
                        mainIntent.putExtra("INTENT_MAIN_IS_FAILURE_PRODUCT", true)

                        productProfileActivity.startActivity(mainIntent)
                    }
                } else if (statusCode == 200 && productResponse != null && productResponse.ok) {

                    // Reached only for status 200 with a non-null body whose ok is true. A 200
                    // with ok false falls to the error branch below, and a null data changes
                    // nothing on screen.
                    val product: Product? = productResponse.data

                    if (product != null) {
                        // The currency is set before any branch, so dialogs, binding and analytics
                        // all see the current currency.
                        product.currency = presenter.dataManager.currentCurrency

                        // Group variations open only when the product has at least one variation;
                        // an empty or null list is only logged.
                        if (group != null) {
                            if (!product.variations.isNullOrEmpty()) {
                                productProfileActivity?.openGroupVariations(product, group)
                            } else {
                                Timber.log(
                                    Log.ERROR,
                                    "LogAppShop : " + "Empty variation data!"
                                )
                            }
                        } else if (showVariations) {
                            if (!product.variations.isNullOrEmpty()) {
                                // showFull chooses the full dialog over buySingle.
                                if (showFull)
                                    productProfileActivity?.showProductDialog(product)
                                else
                                    productProfileActivity?.buySingle(product, 1)
                            } else {
                                Timber.log(
                                    Log.ERROR,
                                    "LogAppShop : " + "Empty variation data!"
                                )

                                // Cleared because no variation UI opens for this request.
                                productProfileActivity?.pendingGroupVariation = false
                            }
                        } else {
                            val gDeal: DealGroup? = product.groupDeal
                            // Price fallback order: group-deal priceGroup, then product
                            // priceGroup, then single-deal priceOriginal, then product
                            // priceOriginal, else 0.0. Example: with no group deal, a null product
                            // priceGroup and a single-deal priceOriginal of 12.5, the price is
                            // 12.5. If all four are null, it is 0.0.
                            val actualPrice = if (gDeal?.priceGroup != null) gDeal?.priceGroup!! else if (product.priceGroup != null) product.priceGroup!! else {
                                val sDeal: DealSingle? = product.singleDeal
                                if (sDeal?.priceOriginal != null) sDeal?.priceOriginal!! else if (product.priceOriginal != null) product.priceOriginal!! else 0.0
                            }

                            // Firebase
                            val bundleContent = Bundle()

                            // The item bundle describes the product, sending the seller id as the
                            // brand and the category id as the category.
                            bundleContent.putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
                            bundleContent.putString(
                                FirebaseAnalytics.Param.ITEM_NAME,
                                product.name
                            )
                            bundleContent.putString(
                                FirebaseAnalytics.Param.ITEM_CATEGORY,
                                product.idCategory
                            )
                            bundleContent.putString(FirebaseAnalytics.Param.ITEM_BRAND, product.idSeller)
                            bundleContent.putDouble(FirebaseAnalytics.Param.PRICE, actualPrice.toDouble())

                            // The event bundle wraps the item bundle in the ITEMS array, next to a
                            // currency and a value taken from the same actualPrice.
                            val bundle = Bundle()

                            bundle.putString(
                                FirebaseAnalytics.Param.CURRENCY,
                                AppUtils.toCurrencyCode(product.currency)
                            )
                            bundle.putDouble(FirebaseAnalytics.Param.VALUE, actualPrice.toDouble())
                            bundle.putParcelableArray(
                                FirebaseAnalytics.Param.ITEMS,
                                arrayOf(bundleContent)
                            )

                            // Logged through AppUtils with flag false and no value argument. The
                            // second event below passes true and the price.
                            AppUtils.logAnalyticsEvent(
                                FirebaseAnalytics.Event.VIEW_ITEM,
                                bundle,
                                false,
                                null
                            )

                            // Facebook
                            val bdlFacebook = Bundle()

                            // The second event uses plain string keys and carries the price only
                            // as the extra value argument, not inside the bundle.
                            bdlFacebook.putString(
                                "fb_content_type",
                                product.idCategory
                            )
                            bdlFacebook.putString("fb_content_id", product.id)
                            bdlFacebook.putString(
                                "fb_currency",
                                AppUtils.toCurrencyCode(product.currency)
                            )

                            AppUtils.logAnalyticsEvent(
                                "fb_mobile_content_view",
                                bdlFacebook,
                                true,
                                actualPrice.toDouble()
                            )

                            // The product is bound only on this plain-profile path, and guide step
                            // 0 is marked after binding.
                            productProfileActivity?.bindProduct(product, true)
                            productProfileActivity?.markGuideStepDone(0)
                        }
                    }
                } else {
                    // Prepare default message
                    var msg: String? = null
                    // Expects an error body shaped like {"error":{"message":...}}. A missing key
                    // leaves msg null. A non-JSON body throws inside this try, is only printed,
                    // and also leaves msg null.
                    try {
                        val errorBody = apiResponse.errorBody()
                        val errorJson: JSONObject? = if (errorBody != null) JSONObject(errorBody.string()) else null
                        if (errorJson != null && errorJson.has("error")) {
                            val error = errorJson.getJSONObject("error")
                            if (error.has("message")) {
                                msg = error.get("message").toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (msg != null) {
                        presenter.viewRef?.showMessage(msg)
                    } else {
                        // Fallback order: the server message, then the HTTP status message, then
                        // the generic resource string when that message is blank.
                        val defaultMsg: String = apiResponse.message()
                        if (defaultMsg.trim().isNotEmpty()) {
                            presenter.viewRef?.showMessage(defaultMsg)
                        } else {
                            presenter.viewRef?.showMessageResId(R.string.default_error_msg)
                        }
                    }

                    // Reset flag
                    if (showVariations) {
                        // Only variation requests clear the flag on error; plain profile loads
                        // leave it as it was.
                        productProfileActivity?.pendingGroupVariation = false
                    }
                }

                // The debug log runs for every non-null response, including the 404 and error
                // paths.
                Timber.log(
                    Log.DEBUG,
                    "LogAppShop : " + apiResponse.toString() + " ||| " + apiResponse.body() + " ||| " + apiResponse.errorBody() + " ||| " + apiResponse.raw()
                )
            }
        } catch (ex: Exception) {
            // Cancellation is rethrown so the coroutine stops without any error being shown.
            if (ex is CancellationException) throw ex
            presenter.viewRef?.showNonCancelableProgress(false)

            Timber.log(
                Log.ERROR,
                "LogAppShop : " + "$ex  |  ${ex.localizedMessage}"
            )

            // Any other failure, including a viewRef that is not a ProductProfileActivity, is
            // reported through the view.
            presenter.viewRef?.showErrorFromThrowable(ex)

            // Reset flag
            if (showVariations) {
                (presenter.viewRef as ProductProfileActivity?)?.pendingGroupVariation = false
            }
        }
    }
}
