/*
 * Loads one page of a user's wishlist, six entries per page, and hands the entries to the
 * favorites screen. delete is not involved; load must run in a coroutine. On success, each entry
 * is given the data manager's current currency and then passed to FavoriteActivity.filterResults
 * together with the caller's wishlist items and filters. On page 1 the refresh indicator is
 * switched off once the request returns or fails. When page 1 fails while offline or on a
 * ConnectException, the screen shows its empty state instead of an error message. Coroutine
 * cancellation is rethrown rather than treated as an error.
 */
package favorite

import android.util.Log
import network.ApiResponse
import network.body
import network.data
import network.errorBody
import network.meta
import com.zalrivex.social.data.remote.model.wishlist.WishlistResponse
import com.zalrivex.social.views.favorite.FavoriteActivity
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import logging.AppLogger
import com.zalrivex.social.data.local.model.Filter
import org.json.JSONObject
import com.zalrivex.social.R

class WishlistLoader(
    private val viewModel: FavoritePresenter,
    private val userId: String?,
    private val page: Int,
    private val wishlistItems: ArrayList<Filter>?,
    private val filters: ArrayList<Filter>?
) {

    suspend fun load() {
        try {
            // 6 items per page
            val network: ApiResponse<WishlistResponse>? = viewModel.dataManager.fetchWishlists(
                userId,
                null,
                page,
                6
            )

            // The indicator is cleared before the response is examined, so it stops whether the
            // page succeeded or failed.
            if (page == 1) {
                (viewModel.viewRef as FavoriteActivity?)?.apply { onRefresh(false) }
            }

            network?.let { resp ->
                val response: WishlistResponse? = resp.body
                if (resp.meta.code == 200 && response != null && response.ok) {
                    val mainList = response.data
                    // A successful reply with null data leaves the screen untouched.
                    mainList?.let { list ->
                        val currentCurrency = viewModel.dataManager.currentCurrency
                        // The currency is set on each item at load time, so a later currency
                        // change does not alter entries already loaded.
                        list.forEach { it.currency = currentCurrency }
                        (viewModel.viewRef as FavoriteActivity?)?.apply { filterResults(list, wishlistItems, filters, page) }
                    }
                } else {
                    val errorMessage = try {
                        val errorBodyJson = resp.errorBody?.let { JSONObject(it.string()) }
                        errorBodyJson?.takeIf { it.has("error") }
                            ?.getJSONObject("error")
                            ?.takeIf { it.has("message") }
                            ?.get("message")?.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    // Connectivity is checked after the failure: if page 1 failed while offline,
                    // the empty state replaces any error message; later pages always show a
                    // message.
                    if (page == 1 && !viewModel.dataManager.connect.isConnected) {
                        (viewModel.viewRef as FavoriteActivity?)?.apply { showEmptyMessage() }
                    } else {
                        if (errorMessage != null) {
                            viewModel.viewRef?.apply { showMessage(errorMessage) }
                        } else if (resp.meta.message.trim().isNotEmpty()) {
                            viewModel.viewRef?.apply { showMessage(resp.meta.message) }
                        } else {
                            viewModel.viewRef?.apply { showMessageResId(R.string.error_request_failed) }
                        }
                    }
                }
                AppLogger.log(Log.DEBUG, "LogAppZalriVex : ${resp} ||| ${resp.body} ||| ${resp.errorBody} ||| ${resp.meta}")
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine stops it, instead of showing cancellation
            // as a load error.
            throw e
        } catch (e: Exception) {
            if (page == 1) {
                (viewModel.viewRef as FavoriteActivity?)?.apply { onRefresh(false) }
            }
            AppLogger.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            // A ConnectException on page 1 is treated like being offline, even if
            // connect.isConnected reports true.
            if (page == 1 && (!viewModel.dataManager.connect.isConnected || e is ConnectException)) {
                (viewModel.viewRef as FavoriteActivity?)?.apply { showEmptyMessage() }
            } else {
                viewModel.viewRef?.apply { showErrorFromThrowable(e) }
            }
        }
    }
}
