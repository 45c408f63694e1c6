/*
 * Fetches one page of ratings for a product and passes the result to the reviews screen, but only
 * while a network connection is reported. A call with page 1 starts the pull-to-refresh spinner
 * first, then the request runs in viewModelScope. A successful body with data goes to
 * ReviewsActivity.showRatings together with the caller's filters and sorters. Every other outcome
 * clears the adapter's loading state and the spinner on the activity. On failure, a message is
 * also shown, chosen from the server's error JSON, then the response meta message, then a generic
 * string resource.
 */
package app.reviews

import android.util.Log
import androidx.lifecycle.viewModelScope
import network.ApiResponse
import network.body
import network.data
import network.errorBody
import network.meta
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.rating.RatingsProductResponse
import com.zalrivex.social.views.reviews.ReviewsActivity
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONObject
import scheduler.SchedulerProvider
import com.zalrivex.social.R

/**
 * View model whose view reference is cast to ReviewsActivity wherever the activity's adapter,
 * binding or rating flag is needed; a view of any other type fails that cast inside the
 * coroutine's try.
 */
class RatingsViewModel(manager : DataManager, schedulerProvider: SchedulerProvider) : BaseViewModel<ReviewsView>(manager, schedulerProvider) {

    /**
     * Overwritten at the start of each connected load, before the request finishes, so it can hold
     * an id whose ratings never arrived.
     */
    var currentProductId: String? = null


    fun loadRatings(idProduct: String, storeId: String?, sellerId: String?, filters: ArrayList<Filter>?, sorters: ArrayList<Filter>?, page: Int) {

        // When offline the call returns at once: no spinner, no message, and currentProductId
        // keeps its previous value.
        if (dataManager.connect.isConnected) {

            currentProductId = idProduct

            // Only the first page drives the full-screen refresh indicator; later pages rely on
            // the adapter's own loading rows.
            if (page == 1) {
                (viewRef as ReviewsActivity?)?.let { activity -> activity.setSwipeRefreshing(true, activity.binding.refreshLayout) }
            }

            // The launched job is tied to the view model's lifetime, so clearing the view model
            // cancels an in-flight request.
            viewModelScope.launch {
                try {

                    // 10 ratings per page
                    val network: ApiResponse<RatingsProductResponse>? = dataManager.fetchRatingsProduct(
                        idProduct,
                        storeId,
                        sellerId,
                        page,
                        10
                    )

                    // A null response skips both the result handling and the debug log below.
                    if (network != null) {
                        val response: RatingsProductResponse? = network.body
                        // All three checks must hold; for example, a 200 whose body has ok = false
                        // takes the error branch.
                        if (network.meta.code == 200 && response != null && response.ok) {
                            // A successful reply with no data counts as "no ratings": the flag is
                            // set to false and loading stops without showing a message.
                            if (response.data != null) {
                                (viewRef as ReviewsActivity?)?.showRatings(response.data!!, filters, sorters, page)
                            } else {
                                (viewRef as ReviewsActivity?)?.let { activity ->
                                    activity.hasRatings = false
                                    activity.adapter.setAllLoading(false)
                                    activity.setSwipeRefreshing(false, activity.binding.refreshLayout)
                                }
                            }
                        } else {
                            var errorMessage:String? = null

                            try {
                                // Expects an error body shaped like {"error":{"message":"..."}};
                                // for that example with "Not found", errorMessage becomes "Not
                                // found". A body that is not JSON throws inside this try and
                                // leaves errorMessage null.
                                val jsonObject: JSONObject? = network.errorBody?.let { JSONObject(it.string()) }
                                if (jsonObject != null && jsonObject.has("error")) {
                                    val type = jsonObject.getJSONObject("error")
                                    errorMessage = if (type.has("message")) type.get("message").toString() else null
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Order of preference: the server's error message, then a non-blank
                            // meta message, then the fixed request-failed string.
                            if (errorMessage != null) {
                                viewRef?.showMessage(errorMessage)
                            } else if (network.meta.message.trim().isNotEmpty()) {
                                viewRef?.showMessage(network.meta.message)
                            } else {
                                viewRef?.showMessageResId(R.string.error_request_failed)
                            }

                            (viewRef as ReviewsActivity?)?.let { activity ->
                                activity.hasRatings = true
                                activity.adapter.setAllLoading(false)
                                activity.setSwipeRefreshing(false, activity.binding.refreshLayout)
                            }
                        }

                        AppLogger.log(Log.DEBUG, "LogAppZalriVex : ${network.toString()} ||| ${network.body} ||| ${network.errorBody} ||| ${network.meta}")
                    }

                } catch (e: Exception) {
                    // Any exception from the fetch or from updating the view ends here; the flag
                    // and the loading indicators are reset the same way as after a failed
                    // response.
                    AppLogger.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
                    (viewRef as ReviewsActivity?)?.let { activity ->
                        activity.hasRatings = true
                        activity.adapter.setAllLoading(false)
                        activity.setSwipeRefreshing(false, activity.binding.refreshLayout)
                    }
                }
            }
        }
    }


}
