/*
 * Presenter for a seller's reviews screen. It pages the seller's ratings, reloads seller details,
 * follows or unfollows the seller, and creates a short share link with Firebase Dynamic Links.
 * Each network call runs in viewModelScope and reads the HTTP response. On success it hands the
 * data to the view. On failure it shows the error body's error.message, or else the HTTP status
 * message, or else a generic string resource. The view is reached through viewRef, which is cast
 * to ReviewsSellerActivity to reach its paging flag, adapter, refresh layout and seller.
 * toggleFollow finishes by calling updateFollow, so a successful follow change is followed by a
 * seller reload that rebinds the view.
 */
package seller.reviews.presenter

import android.util.Log
import androidx.lifecycle.viewModelScope
import scheduler.SchedulerProvider
import app.ui.base.BaseViewModel
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.rating.Rating
import com.zalrivex.social.data.remote.model.rating.RatingsResponse
import com.zalrivex.social.data.remote.model.seller.SellerFollowRequest
import com.zalrivex.social.data.remote.model.seller.SellerFollowResponse
import com.zalrivex.social.data.remote.model.seller.SellerResponse
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.dynamiclinks.shortLinkAsync
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONObject

class ReviewsSellerPresenter  (dataManager: DataManager, schedulerProvider: SchedulerProvider) : BaseViewModel<ReviewsSellerView>(dataManager, schedulerProvider) {
    /**
     * Set by loadRatings only after the connectivity check passes and before the request is sent,
     * so it holds the requested vendor even when that request fails.
     */
    var vendorId: String? = null

    /**
     * Pages start at 1 and each request asks for 10 ratings. If jsonFilter is given it is sent
     * unchanged, and filters is then only passed on to showRatings. Otherwise a filter list is
     * built from idVendor plus filters.
     */
    fun loadRatings(
        idVendor: String,
        stockOwnerId: String?,
        jsonFilter: String?,
        currentRatings: ArrayList<Filter>?,
        filters: ArrayList<Filter>?,
        page: Int
    ) {
        // When offline this returns silently. No message is shown, vendorId keeps its old value
        // and the activity's paging state is not touched.
        if (!dataManager.connect.value) {
            return
        }
        vendorId = idVendor
        // Only the first page turns on the pull-to-refresh indicator. Later pages depend on the
        // adapter's loading rows, which are cleared below.
        if (page == 1) {
            val activity = viewRef as ReviewsSellerActivity?
            if (activity != null) {
                activity.setSwipeRefreshing(true, activity.binding.refreshLayout)
            }
        }

        // A caller-supplied JSON filter takes precedence. For example, idVendor "42" with two
        // extra filters gives a three-entry list with the vendor_id entry first, which is then
        // serialized.
        var jsonFinal = jsonFilter
        if (jsonFinal == null) {
            val defaultFilters = ArrayList<Filter>()
            defaultFilters.add(Filter("R", "", "TYPE_FILTER", "vendor_id", idVendor))
            if (filters != null && filters.isNotEmpty()) {
                defaultFilters.addAll(filters as Collection<Filter>)
            }

            jsonFinal = AppUtils.buildFilterJsonArray(defaultFilters)
        }

        // The coroutine belongs to the ViewModel's scope, so it is cancelled when that ViewModel
        // is cleared.
        viewModelScope.launch {
            try {

                // If fetchRatings returns null, the let block is skipped entirely. Nothing is
                // logged and the spinner and canLoadMore stay as they were.
                dataManager
                    .fetchRatings(stockOwnerId, jsonFinal, page, 10)
                    ?.let { result ->
                        val response = result.body() as RatingsResponse?
                        if (result.code() == 200 && response != null && response.ok) {
                            // A successful response with no data counts as the end of the list
                            // rather than as an error.
                            if (response.data != null) {
                                if (viewRef != null) {
                                    viewRef!!.showRatings(response.data!!, currentRatings, filters, page)
                                }
                            }
                            else {
                                // Nothing more to load
                                val activity = viewRef as ReviewsSellerActivity?
                                if (activity != null) {
                                    // Paging stops here. The loading rows and the refresh
                                    // indicator are cleared so the list does not keep showing
                                    // progress.
                                    activity.canLoadMore = false
                                    activity.adapter.setAllLoading(false)
                                    activity.setSwipeRefreshing(false, activity.binding.refreshLayout)
                                }
                            }
                        }
                        else {
                            // Message resolution order: error.message from a JSON error body, then
                            // the HTTP status message, then R.string.error_generic. A body
                            // {"error":{"message":"x"}} shows "x". A non-JSON body throws inside
                            // the try, is caught, and falls through to the status message.
                            var message: String? = null
                            try {
                                // The error body is read as a string once here. Any parse failure
                                // is confined to this try, so the reset of the view state below
                                // still runs.
                                val errorBody = if (result.errorBody() != null) JSONObject(result.errorBody()!!.string()) else null
                                if (errorBody != null) {
                                    if (errorBody.has("error")) {
                                        val errorMessage = errorBody.getJSONObject("error")
                                        if (errorMessage.has("message")) {
                                            message = errorMessage["message"].toString()
                                        }
                                    }
                                }
                            }
                            catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (message != null) {
                                viewRef?.showMessage(message)
                            }
                            else {
                                if (result.message().trim().isNotEmpty()) {
                                    viewRef?.showMessage(result.message())
                                }
                                else {
                                    viewRef?.showMessageResId(R.string.error_generic)
                                }
                            }
                            val activity = viewRef as ReviewsSellerActivity?
                            if (activity != null) {
                                // Unlike the empty-data branch, a failed response leaves paging
                                // enabled so a later scroll can request again.
                                activity.canLoadMore = true
                                activity.adapter.setAllLoading(false)
                                activity.setSwipeRefreshing(false, activity.binding.refreshLayout)
                            }
                        }
                        // Logged after both the success and the failure branch, but only when
                        // fetchRatings returned a response.
                        AppLogger.log(Log.DEBUG, "LogAppZalriVex : " + result.toString() + " ||| " + result.body() + " ||| " + result.errorBody() + " ||| " + result.raw())
                    }
            }
            catch (e: Exception) {
                // Covers exceptions from the network call and from the view calls made inside the
                // try. Paging state is reset the same way as for a failed response, but no message
                // is shown.
                AppLogger.log(Log.ERROR, "LogAppZalriVex : " + e + "  |  " + e.localizedMessage)
                val activity = viewRef as ReviewsSellerActivity?
                if (activity != null) {
                    activity.canLoadMore = true
                    activity.adapter.setAllLoading(false)
                    activity.setSwipeRefreshing(false, activity.binding.refreshLayout)
                }
            }
        }
    }

    /**
     * Fetches the seller by id and passes its data to bindSeller. The loading flag controls both
     * the cancelable progress and whether thrown errors are shown. toggleFollow passes false, so
     * its refresh runs without a progress indicator.
     */
    fun updateFollow(id: String, loading: Boolean) {
        if (!dataManager.connect.value) {
            // Unlike loadRatings, being offline here is reported to the user.
            viewRef?.showMessageResId(R.string.fail_connect)
            return
        }
        viewModelScope.launch {
            try {
                if (loading) {
                    viewRef?.showCancelableProgress(true)
                }

                dataManager
                    .fetchSeller(id)
                    ?.let { result ->
                        if (loading) {
                            // The progress is hidden before the result is examined, so it closes
                            // on both success and error responses.
                            viewRef?.showCancelableProgress(false)
                        }

                        val response = result.body() as SellerResponse?
                        if (result.code() == 200 && response != null && response.ok) {
                            // A successful response without data binds nothing and shows nothing.
                            response.data?.let {
                                viewRef?.bindSeller(it)
                            }
                        } else {
                            // Same fallback chain as in loadRatings. The try expression yields
                            // null when the body is missing, is not JSON, or has no error.message.
                            val customMessage: String? = try {
                                if (result.errorBody() != null) {
                                    val errJson = JSONObject(result.errorBody()!!.string())
                                    if (errJson.has("error")) {
                                        val mEr = errJson.getJSONObject("error")
                                        if (mEr.has("message"))
                                            mEr["message"].toString()
                                        else
                                            null
                                    } else
                                        null
                                } else
                                    null
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }

                            if (customMessage != null) {
                                viewRef?.showMessage(customMessage)
                            } else {
                                if (result.message().trim().isNotEmpty()) {
                                    viewRef?.showMessage(result.message())
                                } else {
                                    viewRef?.showMessageResId(R.string.error_generic)
                                }
                            }
                        }

                        AppLogger.log(Log.DEBUG, "LogAppZalriVex : " + result.toString() + " ||| " + result.body() + " ||| " + result.errorBody() + " ||| " + result.raw())
                    }
            } catch (e: Exception) {
                // With loading false, thrown errors are only logged and the user sees nothing.
                if (loading) {
                    viewRef?.showCancelableProgress(false)
                }
                AppLogger.log(Log.ERROR, "LogAppZalriVex : " + e + "  |  " + e.localizedMessage)
                if (loading) {
                    viewRef?.showErrorFromThrowable(e)
                }
            }
        }
    }

    /**
     * Returns silently unless the activity, its seller, the seller id and the activity's
     * dataHolder (as a ReviewsSellerPresenter) are all non-null. The request then runs through
     * that presenter's dataManager and scope rather than through this instance directly.
     */
    fun toggleFollow() {
        val activity = viewRef as ReviewsSellerActivity?
        if (activity != null) {
            val seller = activity.seller
            if (seller != null) {
                val id = seller.id
                if (id != null) {
                    val presenter = activity.dataHolder as ReviewsSellerPresenter?
                    if (presenter != null) {
                        // The follow state is read before the request and decides between
                        // updateSellerFollow and postSellerFollow. A null isFollowing counts as
                        // not following.
                        val isFollow = activity.seller?.isFollowing == true
                        if (presenter.dataManager.connect.value) {
                            presenter.viewModelScope.launch {
                                try {
                                    // Already following: update the follow, otherwise create it
                                    val result = if (isFollow) {
                                        presenter.dataManager.updateSellerFollow(
                                            SellerFollowRequest(id)
                                        )
                                    } else {
                                        presenter.dataManager.postSellerFollow(
                                            SellerFollowRequest(id)
                                        )
                                    }
                                    // A null result skips handling and logging, so the user gets
                                    // no feedback for it.
                                    result?.let {
                                        val response = result.body() as SellerFollowResponse?
                                        if (result.code() == 200 && response != null && response.ok) {
                                            response.data?.let {
                                                // The follow call's data is not bound. Instead the
                                                // seller is reloaded silently, so the shown follow
                                                // state comes from a fresh fetch. If the response
                                                // has no data, no reload happens.
                                                presenter.updateFollow(id, false)
                                            }
                                        } else {
                                            // Same error.message, then status message, then
                                            // generic fallback as the other calls, shown through
                                            // the presenter's view.
                                            val customMessage: String? = try {
                                                if (result.errorBody() != null) {
                                                    val errJson = JSONObject(result.errorBody()!!.string())
                                                    if (errJson.has("error")) {
                                                        val mEr = errJson.getJSONObject("error")
                                                        if (mEr.has("message"))
                                                            mEr["message"].toString()
                                                        else
                                                            null
                                                    } else
                                                        null
                                                } else
                                                    null
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                null
                                            }

                                            if (customMessage != null) {
                                                presenter.viewRef?.showMessage(customMessage)
                                            } else {
                                                if (result.message().trim().isNotEmpty()) {
                                                    presenter.viewRef?.showMessage(result.message())
                                                } else {
                                                    presenter.viewRef?.showMessageResId(R.string.error_generic)
                                                }
                                            }
                                        }

                                        AppLogger.log(Log.DEBUG, "LogAppZalriVex : " + result.toString() + " ||| " + result.body() + " ||| " + result.errorBody() + " ||| " + result.raw())
                                    }
                                } catch (e: Exception) {
                                    AppLogger.log(Log.ERROR, "LogAppZalriVex : " + e + "  |  " + e.localizedMessage)
                                    // Unlike the silent reload, an exception during the follow
                                    // request is always shown to the user.
                                    presenter.viewRef?.showErrorFromThrowable(e)
                                }
                            }
                        } else {
                            // Offline is reported instead of sending the request.
                            presenter.viewRef?.showMessageResId(R.string.fail_connect)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing until the activity has a seller. A non-cancelable progress is shown first. This
     * method hides it only when building or starting the link task throws. On the asynchronous
     * success and failure paths, the result goes to onShareLinkCreated or onShareLinkFailed on the
     * activity.
     */
    fun shareSellerLink() {
        val activity = viewRef as ReviewsSellerActivity?
        if (activity != null) {
            if (activity.seller != null) {
                try {
                    activity.showNonCancelableProgress(true)
                    // Inside this lambda, this is the dynamic link builder, which the activity
                    // fills in. The returned task completes later on its own callbacks.
                    val shortLinkTask = Firebase.dynamicLinks.shortLinkAsync {
                        activity.buildShareLink(this)
                    }
                    shortLinkTask
                        .addOnSuccessListener { activity.onShareLinkCreated(it) }
                        .addOnFailureListener { activity.onShareLinkFailed(it) }
                } catch (e: Exception) {
                    // The progress is hidden before the error is shown, so the non-cancelable
                    // dialog does not stay open after a synchronous failure.
                    activity.showNonCancelableProgress(false)
                    AppLogger.log(Log.ERROR, "LogAppZalriVex : " + "ZalriVexShareLinkErr: ${e.message} ____ $e")
                    e.printStackTrace()
                    activity.showErrorFromThrowable(e)
                }
            }
        }
    }
}
