/*
 * Submits a driver rating, showing the loading indicator while the call runs. A 400 stores the
 * request's route id as the failed rating, which the fetcher then skips. A 200 with ok set logs
 * analytics, marks reviews blocked, selects bottom tab 4 and half a second later posts
 * MainActionRunnable with 5 on the main looper. Any other result shows an error message, chosen
 * from the JSON error body, then the HTTP message, then a generic string. Cancellation is
 * rethrown, while other exceptions clear loading and show the error.
 */
package app.torlelia

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.contact.MainActionRunnable
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.rating.RatingDriverRequest
import com.zalrivex.social.data.remote.model.rating.RatingResponse
import logging.AppLogger
import com.zalrivex.social.views.main.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class RatingDriverPoster(private val presenter: FilterState, private val request: RatingDriverRequest) {

    suspend fun post(scope: CoroutineScope) {
            try {
                (presenter.getViewRef() as BaseActivity?)?.setLoading(true)
                val response = presenter.dataManager.postRatingDriver(request)
                // With a null response the let block below is skipped, so this is the only
                // feedback the user gets.
                if (response == null) {
                    (presenter.getViewRef() as BaseActivity?)?.setLoading(false)
                    (presenter.getViewRef() as BaseActivity?)?.showMessageResId(R.string.error_common)
                }
                response?.let { apiResponse ->
                    (presenter.getViewRef() as BaseActivity?)?.setLoading(false)
                    val code = apiResponse.code()
                    if (code == 400) {
                        // No message is shown for 400; the id is only stored for the next fetch to
                        // skip.
                        presenter.dataManager.failedDriverRate = request.idRoute
                    } else {
                        val ratingResponse: RatingResponse? = apiResponse.body()
                        if (code == 200 && ratingResponse?.ok == true) {
                            val bBundle = Bundle()
                            bBundle.putString("Type", "Review Driver")
                            // The same bundle is logged twice, once with each value of the third
                            // argument.
                            AppUtils.logAnalyticsEvent("Loyalty", bBundle, false, null)
                            AppUtils.logAnalyticsEvent("Loyalty", bBundle, true, null)
                            val activity = presenter.getViewRef() as MainActivity?
                            if (activity != null) {
                                activity.isReviewBlocked = true
                                activity.selectBottomNavTab(4)
                                // Posted on the main looper after the tab switch, so the action
                                // runs 500 ms after the tab has been selected.
                                Handler(Looper.getMainLooper()).postDelayed(MainActionRunnable(activity, 5), 500L)
                            }
                        } else {
                            var errorMessage: String? = null
                            try {
                                // Expects a body shaped like {"error":{"message":...}}. A non-JSON
                                // body throws here, is caught below and leaves errorMessage null.
                                val jObjError = apiResponse.errorBody()?.string()?.let { JSONObject(it) }
                                if (jObjError?.has("error") == true) {
                                    val jError = jObjError.getJSONObject("error")
                                    if (jError.has("message")) {
                                        errorMessage = jError.get("message").toString()
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                            if (errorMessage != null) {
                                (presenter.getViewRef() as BaseActivity?)?.showMessage(errorMessage!!)
                            } else {
                                // message() is the HTTP status reason phrase; when it is blank the
                                // generic error string is used instead.
                                val errorBody: String = apiResponse.message()
                                if (errorBody.trim().length > 0) {
                                    (presenter.getViewRef() as BaseActivity?)?.showMessage(apiResponse.message())
                                } else {
                                    (presenter.getViewRef() as BaseActivity?)?.showMessageResId(R.string.error_common)
                                }
                            }
                        }
                    }

                    AppLogger.log(Log.DEBUG, "LogAppDemo : $apiResponse ||| ${apiResponse.body()} ||| ${apiResponse.errorBody()} ||| ${apiResponse.raw()}")
                }
            } catch (e: Exception) {
                // Rethrowing keeps coroutine cancellation propagating instead of being reported to
                // the user as an error.
                if (e is CancellationException) throw e
                (presenter.getViewRef() as BaseActivity?)?.setLoading(false)
                AppLogger.log(Log.ERROR, "LogAppDemo : $e  |  ${e.localizedMessage}")
                (presenter.getViewRef() as BaseActivity?)?.showErrorFromThrowable(e)
            }
    }
}
