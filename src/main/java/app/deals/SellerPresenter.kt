/*
 * Drives a seller screen: it loads a seller's details, follows or unfollows that seller, and
 * starts building a share link, reporting outcomes through the attached view. loadSeller and
 * toggleFollow check connectivity first, run their network call in viewModelScope and read the
 * HTTP response the same way. A 200 code with an ok body counts as success; anything else becomes
 * a message taken from the JSON error body, the status message or a generic string. toggleFollow
 * and shareLink read the seller from the view cast to SellerActivity, so they do nothing when the
 * view is absent or has no seller. After a successful follow change, toggleFollow calls loadSeller
 * again without a loader to rebind the seller.
 */
package app.deals

import androidx.lifecycle.viewModelScope
import app.seller.listeners.SellerShareFailureListener
import app.seller.listeners.SellerShareHandler
import app.callback.ActivityCallback
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.seller.Seller
import com.zalrivex.social.data.remote.model.seller.SellerFollowRequest
import com.zalrivex.social.data.remote.model.seller.SellerFollowResponse
import com.zalrivex.social.data.remote.model.seller.SellerResponse
import com.zalrivex.social.views.seller.SellerActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.dynamiclinks.shortLinkAsync
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONObject
import scheduler.SchedulerProvider

/**
 * viewRef holds the attached view; each method casts it to SellerView or SellerActivity where it
 * is used, and a null view makes those calls no-ops.
 */
class SellerPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<SellerView>(dataManager, schedulerProvider) {

    /**
     * showLoader controls both the progress indicator and whether a thrown exception is shown to
     * the user; toggleFollow passes false, so its background refresh fails silently apart from
     * logging.
     */
    fun loadSeller(sellerId: String?, showLoader: Boolean) {
        // Offline, no coroutine is launched and only the connection message is shown.
        if (dataManager.connect.isConnected) {
            viewModelScope.launch {
                try {
                    if (showLoader) (viewRef as SellerView?)?.showCancelableProgress(true)
                    val result = dataManager.fetchSeller(sellerId)
                    if (result != null) {
                        val sellerResponse: SellerResponse? = result.body()
                        // The progress indicator is hidden here only once a non-null response
                        // exists, before success or failure is decided.
                        if (showLoader) (viewRef as SellerView?)?.showCancelableProgress(false)
                        // Success needs all three: HTTP 200, a parsed body and its ok flag; a 200
                        // with ok false falls into the error branch.
                        if (result.code() == 200 && sellerResponse != null && sellerResponse.ok) {
                            // A successful body with null data binds nothing and shows no message.
                            sellerResponse.data?.let {
                                (viewRef as SellerActivity?)?.bindSeller(it)
                            }
                        } else {
                            // er ends up holding error.message from a JSON error body, so
                            // {"error":{"message":"Seller not found"}} gives "Seller not found";
                            // otherwise it stays null.
                            var er: String? = null
                            try {
                                val errorBody = result.errorBody()
                                val errBody =
                                    if (errorBody != null) JSONObject(errorBody.string()) else null
                                if (errBody != null && errBody.has("error")) {
                                    val methodErr = errBody.getJSONObject("error")
                                    if (methodErr.has("message")) er = methodErr["message"].toString()
                                }
                            } catch (e: Exception) {
                                // A non-JSON or malformed error body is only printed, leaving er
                                // null so the fallbacks below apply.
                                e.printStackTrace()
                            }
                            // Messages are chosen in order: the parsed error message, then the
                            // HTTP status message if it is not blank, then the generic error
                            // string.
                            if (er != null) {
                                (viewRef as SellerView?)?.showMessage(er)
                            } else if (result.message().trim().isNotEmpty()) {
                                (viewRef as SellerView?)?.showMessage(result.message())
                            } else {
                                (viewRef as SellerView?)?.showMessageResId(R.string.error_msg)
                            }
                        }
                        // Logged at level 3 for every non-null result, success or failure alike.
                        AppLogger.log(3, "LogAppZalriVex : $result ||| ${result.body()} ||| ${result.errorBody()} ||| ${result.raw()}")
                    }
                } catch (e: Exception) {
                    // Any exception from the call or from parsing lands here; the error is always
                    // logged at level 6, but the loader and the error message are handled only
                    // when showLoader is true.
                    if (showLoader) (viewRef as SellerView?)?.showCancelableProgress(false)
                    val errorDetails = "$e  |  ${e.localizedMessage}"
                    AppLogger.log(6, "LogAppZalriVex : $errorDetails")
                    if (showLoader) (viewRef as SellerView?)?.showErrorFromThrowable(e)
                }
            }
        } else {
            (viewRef as SellerView?)?.showMessageResId(R.string.network_conn_error)
        }
    }

    /**
     * The follow state comes from the activity's current seller: when isFollowing is true the
     * request goes to updateSellerFollow, otherwise to postSellerFollow, both carrying the seller
     * id.
     */
    fun toggleFollow() {
        val view = viewRef as SellerView?
        val sellerActivity = view as SellerActivity?
        sellerActivity?.let { activity ->
            val seller: Seller? = activity.seller
            seller?.let { currentSeller ->
                val sId: String? = currentSeller.id
                if (sId != null) {
                    // The request runs through the presenter held in the activity's dataHolder,
                    // not through this instance, so that presenter's scope, data manager and view
                    // are the ones used below.
                    val presenter: SellerPresenter? = activity.dataHolder as SellerPresenter?
                    presenter?.let { p ->
                        val following = activity.seller?.isFollowing == true
                        if (p.dataManager.connect.isConnected) {
                            p.viewModelScope.launch {
                                try {
                                    val result = if (following)
                                        p.dataManager.updateSellerFollow(SellerFollowRequest(sId))
                                    else
                                        p.dataManager.postSellerFollow(SellerFollowRequest(sId))
                                    if (result != null) {
                                        val body: SellerFollowResponse? =
                                            result.body() as SellerFollowResponse?
                                        if (result.code() == 200 && body != null && body.ok) {
                                            // On success the seller is reloaded with showLoader
                                            // false, so bindSeller runs again with fresh data and
                                            // no progress dialog; a null data field skips the
                                            // reload.
                                            body.data?.let {
                                                p.loadSeller(sId, false)
                                            }
                                        } else {
                                            // Same error-message extraction and fallback order as
                                            // in loadSeller.
                                            var er: String? = null
                                            try {
                                                val errorBody = result.errorBody()
                                                val errBody =
                                                    if (errorBody != null) JSONObject(
                                                        errorBody.string()
                                                    ) else null
                                                if (errBody != null && errBody.has("error")) {
                                                    val methodErr =
                                                        errBody.getJSONObject("error")
                                                    if (methodErr.has("message")) er =
                                                        methodErr["message"].toString()
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            if (er != null) {
                                                (p.viewRef as SellerView?)?.showMessage(er)
                                            } else if (result.message().trim().isNotEmpty()) {
                                                (p.viewRef as SellerView?)?.showMessage(result.message())
                                            } else {
                                                (p.viewRef as SellerView?)?.showMessageResId(R.string.error_msg)
                                            }
                                        }
                                        AppLogger.log(3, "LogAppZalriVex : $result ||| ${result.body()} ||| ${result.errorBody()} ||| ${result.raw()}")
                                    }
                                } catch (e: Exception) {
                                    // Unlike loadSeller's silent mode, exceptions here are always
                                    // shown to the user after logging.
                                    val errorDetails = "$e  |  ${e.localizedMessage}"
                                    AppLogger.log(6, "LogAppZalriVex : $errorDetails")
                                    (p.viewRef as SellerView?)?.showErrorFromThrowable(e)
                                }
                            }
                        } else {
                            (p.viewRef as SellerView?)?.showMessageResId(R.string.network_conn_error)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does anything only when the view is a SellerActivity with a seller set; the progress shown
     * first cannot be cancelled by the user.
     */
    fun shareLink() {
        val view = viewRef as SellerView?
        val sellerActivity = view as SellerActivity?
        sellerActivity?.let { activity ->
            activity.seller?.let {
                // The catch covers exceptions thrown while building or registering the short-link
                // request; later success or failure goes to the registered listeners instead.
                try {
                    activity.showNonCancelableProgress(true)
                    // Request a short dynamic link for the seller page
                    Firebase.dynamicLinks.shortLinkAsync(
                        SellerShareHandler(activity, 3)
                    ).addOnSuccessListener(
                        ActivityCallback(SellerShareHandler(activity, 4), 22)
                    ).addOnFailureListener(
                        SellerShareFailureListener(activity, 1)
                    )
                } catch (e: Exception) {
                    activity.showNonCancelableProgress(false)
                    val errorDetails = "ZalriVexShareLinkErr: ${e.message} ____ $e"
                    AppLogger.log(6, "LogAppZalriVex : $errorDetails")
                    e.printStackTrace()
                    activity.showErrorFromThrowable(e)
                }
            }
        }
    }
}
