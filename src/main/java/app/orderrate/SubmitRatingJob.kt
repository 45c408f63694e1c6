/*
 * Sends one product rating and acts on the result through the presenter's view. It clears
 * presenter.retryPending before the request and sets it back to true on any failure, so
 * OrderRatePresenter.submitRating accepts another attempt only after a failed one. A success logs
 * analytics, may mark the app as rated, and finishes OrderRateActivity. A failure hides the
 * progress that submitRating showed and displays the best error text it can find.
 */
package app.orderrate

import android.os.Bundle
import android.util.Log
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.rating.RatingProductRequest
import com.zalrivex.social.views.orderRate.OrderRateActivity
import org.json.JSONObject
import timber.log.Timber

class SubmitRatingJob(private val presenter: OrderRatePresenter, private val request: RatingProductRequest) {
    suspend fun run() {
        try {
            // Clearing the flag before the network call makes a second submitRating return early
            // while this request is still in flight.
            presenter.retryPending = false
            val response = presenter.dataManager.postRatingProduct(request)
            if (response != null) {
                val ratingResponse = response.body()
                if (response.code() == 200 && ratingResponse != null && ratingResponse.ok) {
                    val bundle = Bundle()
                    bundle.putString("Type", "Review Product")
                    // The same event is logged twice, differing only in the boolean argument,
                    // whose meaning AppUtils defines.
                    AppUtils.logAnalyticsEvent("Loyalty", bundle, false, null)
                    AppUtils.logAnalyticsEvent("Loyalty", bundle, true, null)
                    val rating = request.rating
                    // Ratings of 4 or higher set the rate-app flag, while a rating of 3 does not;
                    // a null rating skips the check.
                    if (rating != null && rating.toInt() >= 4) {
                        presenter.dataManager.setRateApp(true)
                    }
                    val viewRef = presenter.viewRef
                    if (viewRef is OrderRateActivity) {
                        viewRef.finish()
                    }
                } else {
                    // A code other than 200, a null body, or a body that is not ok all count as
                    // failure here.
                    presenter.retryPending = true
                    val viewRef2 = presenter.viewRef
                    if (viewRef2 is BaseActivity) {
                        viewRef2.showNonCancelableProgress(false)
                    }
                    // The message is chosen in this order: error.message from a JSON error body
                    // such as {"error":{"message":"x"}}, then the HTTP reason phrase if it is not
                    // blank, then R.string.server_error. If the body cannot be parsed, the
                    // exception is caught and the next choice is used.
                    var errorMsg: String? = null
                    try {
                        val error = response.errorBody()
                        val jObj = if (error != null) JSONObject(error.string()) else null
                        if (jObj != null && jObj.has("error")) {
                            val errorBody = jObj.getJSONObject("error")
                            if (errorBody.has("message")) {
                                errorMsg = errorBody["message"].toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (errorMsg != null) {
                        val viewRef3 = presenter.viewRef
                        if (viewRef3 is BaseActivity) {
                            viewRef3.showMessage(errorMsg)
                        }
                    } else if (response.message().trim().isNotEmpty()) {
                        val viewRef4 = presenter.viewRef
                        if (viewRef4 is BaseActivity) {
                            viewRef4.showMessage(response.message())
                        }
                    } else {
                        val viewRef5 = presenter.viewRef
                        if (viewRef5 is BaseActivity) {
                            viewRef5.showMessageResId(R.string.server_error)
                        }
                    }
                }
                val logMessage = "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
                Timber.log(Log.DEBUG, "LogAppSampleShop : $logMessage")
            }
        } catch (e2: Exception) {
            presenter.retryPending = true
            val viewRef6 = presenter.viewRef
            if (viewRef6 is BaseActivity) {
                viewRef6.showNonCancelableProgress(false)
            }
            val errorText = "$e2  |  ${e2.localizedMessage}"
            Timber.log(Log.ERROR, "LogAppSampleShop : $errorText")
            val viewRef7 = presenter.viewRef
            if (viewRef7 is BaseActivity) {
                viewRef7.showErrorFromThrowable(e2)
            }
        }
    }
}
