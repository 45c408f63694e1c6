/*
 * Sends a wishlist delete request for one product and optional variant through the presenter's
 * dataManager and reports any failure on the presenter's view. It runs as a coroutine body, where
 * invoke delegates to removeWishlist. The response handling matches the add flow: a 200 status is
 * only logged, and any other status becomes a message on the view. Cancellation is rethrown, and
 * any other exception goes to showErrorFromThrowable.
 */
package app.product.wishlist

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import app.text.StringUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.wishlist.WishlistRequest
import org.json.JSONObject

/**
 * The presenter comes first here, while the add class takes it last, so positional calls must
 * follow each class's own order.
 */
internal class RemoveWishlistSuspend(
    private val productProfilePresenter: ProductProfilePresenter,
    private val productId:String,
    private val variantId:String?
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = removeWishlist()

    suspend fun removeWishlist() {
        try {
            // Only the ids are sent, with none of the product details the add flow attaches.
            val wishlistRequest = WishlistRequest(productId, variantId)
            val apiResponse = productProfilePresenter.dataManager.deleteWishlists(wishlistRequest)
            // A null response produces no message and no log.
            if (apiResponse != null) {
                var message: String? = null
                // Only an exact 200 is success, so any other code reaches the error handling.
                if (apiResponse.raw().code == 200) {
                    message = apiResponse.raw().code.toString() + ""
                    Timber.log(6, "LogAppStore : $message")
                } else {
                    // A body that fails to parse is ignored, and the code falls back to
                    // apiResponse.raw().message or some_error below.
                    try {
                        var jsonObj: JSONObject? = null
                        if (apiResponse.errorBody() != null) {
                            jsonObj = JSONObject(apiResponse.errorBody()!!.string())
                        }
                        if (jsonObj != null) {
                            if (jsonObj.has("error")) {
                                // Throws if "error" is not an object, and the catch below leaves
                                // message null.
                                val jObjError = jsonObj.getJSONObject("error")
                                if (jObjError.has("message")) {
                                    message = jObjError.get("message").toString()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Same precedence as adding: error.message from the body, then a non-empty
                    // apiResponse.raw().message, then some_error.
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
                // Logged whether or not the delete succeeded, as long as a response exists.
                Timber.log(
                    3,
                    "LogAppStore : " + apiResponse.toString() + " ||| " +
                            apiResponse.body() + " ||| " + apiResponse.errorBody() + " ||| " + apiResponse.raw()
                )
            }
        } catch (e: Exception) {
            // Rethrowing lets cancellation end the coroutine instead of being reported to the user
            // as an error.
            if (e is CancellationException) throw e
            // Exceptions other than cancellation from deleteWishlists or the handling above are reported through
            // showErrorFromThrowable.
            Timber.log(6, "LogAppStore : " + "${e}${"  |  "}${e.localizedMessage}")
            (productProfilePresenter.viewRef as ProductProfileView?)?.showErrorFromThrowable(e)
        }

    }
}
