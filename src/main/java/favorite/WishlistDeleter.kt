/*
 * Deletes one wishlist entry, identified by a wishlist id and an optional product id, through the
 * presenter's data manager, and reports the outcome on the favorites screen. delete must run in a
 * coroutine. On a 200 response, if the activity's product adapter has no items left, the page
 * counter is reset and the presenter reloads page 1. Any other response shows an error message
 * chosen from the error body's error.message, then the meta message, then a string resource.
 * Exceptions are logged and passed to the view's showErrorFromThrowable.
 */
package favorite

import network.meta
import network.body
import network.data
import network.errorBody
import android.util.Log
import com.zalrivex.social.data.remote.model.wishlist.WishlistRequest
import com.zalrivex.social.views.favorite.FavoriteActivity
import logging.AppLogger
import org.json.JSONObject
import com.zalrivex.social.R

class WishlistDeleter(
    private val viewModel: FavoritePresenter,
    private val wishlistId: String,
    private val productId: String?
) {

    suspend fun delete() {
        try {
            val wishlistRequest = WishlistRequest(wishlistId, productId)
            val response = viewModel.dataManager.deleteWishlists(wishlistRequest)

            // A null response skips all UI feedback and the debug log.
            response?.let { apiResponse ->
                if (apiResponse.meta.code == 200) {
                    AppLogger.log(Log.ERROR, "LogAppZalriVex : " + apiResponse.meta.code.toString())

                    (viewModel.viewRef as FavoriteActivity?)?.apply {
                        // the last item was removed, reload from the first page
                        if (productAdapter.items.isEmpty()) {
                            mPage = 1
                            (presenter as FavoritePresenter?)?.refreshFavorites(null, 1, ArrayList(), ArrayList())
                        }
                    }
                } else {
                    // Yields null when the body is missing, is not JSON, or lacks error.message.
                    val errorMessage = try {
                        val errorBodyJson = apiResponse.errorBody?.let { JSONObject(it.string()) }
                        errorBodyJson?.takeIf { it.has("error") }
                            ?.getJSONObject("error")
                            ?.takeIf { it.has("message") }
                            ?.get("message")?.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    if (errorMessage != null) {
                        viewModel.viewRef?.apply { showMessage(errorMessage) }
                    } else if (apiResponse.meta.message.trim().isNotEmpty()) {
                        viewModel.viewRef?.apply { showMessage(apiResponse.meta.message) }
                    } else {
                        viewModel.viewRef?.apply { showMessageResId(R.string.error_request_failed) }
                    }
                }
                AppLogger.log(Log.DEBUG, "LogAppZalriVex : ${apiResponse} ||| ${apiResponse.body} ||| ${apiResponse.errorBody} ||| ${apiResponse.meta}")
            }
        } catch (e: Exception) {
            AppLogger.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            // This exception branch also handles failures raised while updating the activity.
            viewModel.viewRef?.apply { showErrorFromThrowable(e) }
        }
    }
}
