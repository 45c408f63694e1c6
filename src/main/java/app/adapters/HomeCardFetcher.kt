/*
 * Runs a suspend request through the presenter's data manager and applies the result to the home
 * fragment, but only while that fragment still has a view. If so, it first clears the loading
 * state. A 200 response whose body has ok set stores the user session and binds the free-reward
 * buttons onto the given card views. Any other response is shown as an error message taken from
 * the JSON error body, the HTTP status message or a generic string resource, in that order.
 * Exceptions are logged and shown only when the view is alive.
 */
package app.adapters

import android.util.Log
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.zalrivex.social.R
import com.zalrivex.social.views.main.ui.home.HomeFragment
import androidx.appcompat.app.AlertDialog
import logging.AppLogger
import org.json.JSONObject
import app.util3.AppUtils
import java.net.HttpURLConnection

/**
 * The card views, index, adapter and dialog are not read here; they are passed unchanged to
 * bindFreeRewardButtons on success.
 */
class HomeCardFetcher (val presenter: HomePresenter, val titleView: TextView, val descView: TextView, val cardView: CardView, val index: Int, val callback: SingleLayoutAdapter, val listener: AlertDialog) {
    suspend fun fetch() {
        try {
            val response = presenter.dataManager.fetchUserLogin()
            // A null response ends the call quietly: loading is not cleared and nothing is logged.
            if (response != null) {
                val responseData = response.body()
                // The request suspends, so the fragment may have lost its view by now; in that
                // case the response is dropped without updating the UI or logging.
                val homeFrg: HomeFragment? = presenter.viewRef as HomeFragment?
                if (homeFrg?.getView() != null) {
                    (presenter.viewRef as HomeFragment?)?.updateLoading(false)
                    // All three must hold. A 200 whose body has ok false still goes to the error
                    // branch.
                    if (response.code() == HttpURLConnection.HTTP_OK && responseData != null && responseData.ok) {
                        AppUtils.storeUserSession(true, responseData.data, presenter.dataManager)
                        (presenter.viewRef as HomeFragment?)?.bindFreeRewardButtons(titleView, descView, cardView, index, callback, listener)
                    } else {
                        var errorMsg: String? = null
                        try {
                            val errorBody = response.errorBody()
                            val errorJson =
                                if (errorBody != null) JSONObject(errorBody.string())
                                else null
                            // Only a nested message is read. For example,
                            // {"error":{"message":"Expired"}} yields "Expired". A string-valued
                            // "error" makes getJSONObject throw, which is caught here and leaves
                            // errorMsg null.
                            if (errorJson != null && errorJson.has("error")) {
                                val errorObj: JSONObject =
                                    errorJson.getJSONObject("error")
                                if (errorObj.has("message")) {
                                    errorMsg = errorObj.get("message").toString()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // A blank status message such as "  " trims to length 0, so the generic
                        // resource is shown instead.
                        if (errorMsg != null) {
                            (presenter.viewRef as HomeFragment?)?.notifyErrorMessage(errorMsg)
                        } else if (response.message().trim().length > 0) {
                            (presenter.viewRef as HomeFragment?)?.notifyErrorMessage(response.message())
                        } else {
                            (presenter.viewRef as HomeFragment?)?.notifyErrorCode(R.string.label_err_generic)
                        }
                    }
                    // This runs for both success and failure, as long as the view check passed.
                    val logMessage = "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
                    AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : $logMessage")
                }
            }
        } catch (e: Exception) {
            val errorText = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : $errorText")
            // Unlike the null-response path, an exception does clear loading, but only when the
            // view still exists.
            val homeFrg: HomeFragment? = presenter.viewRef as HomeFragment?
            if (homeFrg?.getView() != null) {
                (presenter.viewRef as HomeFragment?)?.updateLoading(false)
                (presenter.viewRef as HomeFragment?)?.notifyThrowable(e)
            }
        }
    }
}
