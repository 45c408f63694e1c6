/*
 * Sends an add-to-wishlist request for one product and optional variant through the presenter's
 * dataManager, then reports the result on the presenter's view. The class is itself a suspend
 * function of CoroutineScope, so invoke only delegates to addWishlist and the scope goes unused.
 * The request is filled from the optional Product, and the call returns a response or null. A 200
 * status is only logged, while any other status becomes a message on the view. Cancellation is
 * rethrown so the coroutine can stop, and other failures go to showErrorFromThrowable.
 */
package app.product.wishlist

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import app.text.StringUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.wishlist.WishlistRequest
import org.json.JSONObject

/**
 * product may be null, and then the request carries only productId and variantId, with no price,
 * category, description or currency set here.
 */
internal class AddWishlistSuspend (
    private val productId:String,
    private val variantId:String?,
    private val product: Product?,
    private val productProfilePresenter: ProductProfilePresenter
        ) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = addWishlist()

    suspend fun addWishlist() {
        try {
            val wishlistRequest =
                WishlistRequest(productId, variantId)
            // Price falls back from the group price to the original price
            var priceProductLocal : Double ? = null
            // The first non-null of the four wins: with priceGroup null, groupDeal.priceGroup 9.5
            // and priceOriginal 12.0, the second branch runs and the price sent is 9.5.
            if (product?.priceGroup != null){
                priceProductLocal = product?.priceGroup
            }  else if (product?.groupDeal?.priceGroup != null){
                priceProductLocal = product.groupDeal?.priceGroup
            }else if (product?.priceOriginal != null){
                priceProductLocal = product?.priceOriginal
            }else if (product?.singleDeal?.priceOriginal != null){
                priceProductLocal = product.singleDeal?.priceOriginal
            }
            // When all four sources are null, price is left as WishlistRequest sets it.
            if (priceProductLocal != null){
                wishlistRequest.price = priceProductLocal
            }
            if (product?.idCategory != null) {
                wishlistRequest.category = product.idCategory
            }
            if (product?.descriptionShort != null) {
                wishlistRequest.description = product.descriptionShort
            }
            if (product?.currency != null) {
                wishlistRequest.currency = product.currency
            }
            // A null response skips both the message handling and the debug log below, so the view
            // gets no feedback at all.
            val apiResponse = productProfilePresenter.dataManager.addWishlists(wishlistRequest)
            if (apiResponse != null) {
                var message: String? = null
                // Only an exact 200 counts as success, so another 2xx code such as 201 takes the
                // error branch and shows a message.
                if (apiResponse.raw().code == 200) {
                    // On success the message is just the text "200", and it is logged, not shown.
                    message = apiResponse.raw().code.toString() + ""
                    Timber.log(6, "LogAppStore : $message")
                } else {
                    try {
                        var jsonObj: JSONObject? = null
                        if (apiResponse.errorBody() != null) {
                            // A body that is not a JSON object throws here; the catch below
                            // swallows it and message stays null.
                            jsonObj = JSONObject(apiResponse.errorBody()!!.string())
                        }
                        if (jsonObj != null) {
                            if (jsonObj.has("error")) {
                                // getJSONObject throws if "error" is a string rather than an
                                // object, which also leaves message null.
                                val jObjError = jsonObj.getJSONObject("error")
                                if (jObjError.has("message")) {
                                    message = jObjError.get("message").toString()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Message precedence is error.message from the body, then apiResponse.raw().message when
                    // StringUtils.trim of it is non-empty, then the generic some_error string.
                    if (message != null) {
                        (productProfilePresenter.viewRef as ProductProfileView?)?.showMessage(message)
                    } else {
                        if (StringUtils.trim(apiResponse.raw().message).toString()
                                .isNotEmpty()
                        ) {
                            (productProfilePresenter.viewRef as ProductProfileView?)?.showMessage(
                                apiResponse.raw().message
                            )
                        } else {
                            (productProfilePresenter.viewRef as ProductProfileView?)?.showMessageResId(
                                R.string.some_error
                            )
                        }
                    }
                }
                // Runs for success and failure alike whenever a response came back.
                Timber.log(
                    3,
                    "LogAppStore : " + apiResponse.toString() + " ||| " +
                            apiResponse.body() + " ||| " + apiResponse.errorBody() + " ||| " + apiResponse.raw()
                )
            }
        } catch (e: Exception) {
            // Without this rethrow, cancelling the launching scope would be reported to the user
            // as an error.
            if (e is CancellationException) throw e
            // Any exception other than cancellation from the request or the response handling lands here and is handed to
            // the view.
            Timber.log(6, "LogAppStore : " + "${e}${"  |  "}${e.localizedMessage}")
            (productProfilePresenter.viewRef as ProductProfileView?)?.showErrorFromThrowable(e)
        }

    }
}
