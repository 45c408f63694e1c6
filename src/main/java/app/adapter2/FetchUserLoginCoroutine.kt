/*
 * Fetches the user's login data through the presenter's data manager and reports the result to the
 * loyalty screen. On HTTP 200 with a body whose ok flag is set, it stores the user session and
 * shows that user's rewards. Otherwise it shows the first message it finds: the error body's
 * error.message, then the HTTP status message, then a fixed string resource. Each non-null
 * response stops the swipe refresh and is logged at debug level. Thrown exceptions also stop the
 * refresh, and a connection failure shows the rewards header instead of an error.
 */
package app.adapter2

import network.body
import network.errorBody

import android.util.Log
import app.ui.base.BaseActivity
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.zalrivex.social.views.loyalty.LoyaltyActivity
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import app.util3.AppUtils
import org.json.JSONObject
import java.net.ConnectException
import java.net.HttpURLConnection
import com.zalrivex.social.R

class FetchUserLoginCoroutine(private val mPresenter: LoyaltyPresenter) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = mPresenter.dataManager.fetchUserLogin()
            // A null result skips every view update and the debug log, so the refresh indicator is
            // left as it was.
            result?.let { _result ->
                mPresenter.viewRef?.let {
                    (it as LoyaltyActivity).setSwipeRefreshing(
                        false,
                        it.binding.container
                    )
                }
                val data: UserResponse? = _result.body
                // All three checks must pass, so a 200 whose body has ok set to false still takes
                // the error branch.
                if (_result.raw().code == HttpURLConnection.HTTP_OK && (data != null) && data.ok) {
                    data.data?.let { user ->
                        AppUtils.storeUserSession(true, user, mPresenter.dataManager)
                        user.rewards?.let { rewards ->
                            mPresenter.viewRef?.let {
                                (it as LoyaltyActivity).showActiveRewards(rewards)
                            }
                        }
                    }
                } else {
                    // Error
                    var errorMessage: String? = null
                    try {
                        // A missing or non-JSON error body leaves errorMessage null, because the
                        // parse failure is caught below and the status-message fallback takes
                        // over.
                        val jSon = _result.errorBody?.let { JSONObject(it.string()) }
                        if (jSon?.has("error") == true) {
                            val errorJSon = jSon.getJSONObject("error")
                            if (errorJSon.has("message"))
                                errorMessage = errorJSon["message"].toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (errorMessage != null) {
                        mPresenter.viewRef?.let { view ->
                            (view as BaseActivity).showMessage(errorMessage)
                        }
                    } else {
                        // A blank or whitespace-only status message falls through to the generic
                        // resource string.
                        if (_result.raw().message.trim().isNotEmpty()) {
                            mPresenter.viewRef?.let { view ->
                                (view as BaseActivity).showMessage(_result.raw().message)
                            }
                        } else {
                            mPresenter.viewRef?.let { view ->
                                (view as BaseActivity).showMessageResId(R.string.error_request_failed)
                            }
                        }
                    }
                }

                // Joins the response, body, error body and raw response with " ||| " separators,
                // so all four appear in one log line.
                val logMessage = _result.toString() + " ||| " + _result.body + " ||| " + _result.errorBody + " ||| " + _result.raw()
                AppLogger.logger.log(Log.DEBUG, "LogAppExample : $logMessage")

            }
        } catch (e: Exception) {
            mPresenter.viewRef?.let {
                (it as LoyaltyActivity).setSwipeRefreshing(false, it.binding.container)
            }
            val logMessage = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.logger.log(Log.ERROR, "LogAppExample : $logMessage")
            // A ConnectException shows the rewards header, while any other exception is turned
            // into an error message by the base activity.
            if (e is ConnectException) {
                mPresenter.viewRef?.let {
                    (it as LoyaltyActivity).showRewardsHeader()
                }
            } else {
                mPresenter.viewRef?.let {
                    (it as BaseActivity).showErrorFromThrowable(e)
                }
            }
        }
    }

}
