/*
 * Loads a seller's open groups and hands them to the presenter's view, following the product-list
 * flow with scope in the place of the page number. The indicators are cleared after the call
 * returns or throws, provided a view is attached. On HTTP 200 with ok set, a non-null group list
 * goes to showGroups, and a null list makes no view call. Other responses pick one error in this
 * order: a network error when scope is 1 and offline, the error body's message, the HTTP status
 * message, and then a generic string resource.
 */
package app.deals

import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.seller.SellerGroupResponse
import java.net.ConnectException
import java.net.HttpURLConnection
import org.json.JSONObject
import timber.log.Timber

internal suspend fun SellerProductsPresenter.fetchSellerGroups(
    sellerId: String,
    scope: Int
) {
    try {
        val apiResponse =
            dataManager.fetchSellerOpenGroups(sellerId)
        if (viewRef != null && viewRef?.getView() != null) {
            viewRef?.setRefreshing(false)
            viewRef?.setLoadingVisible(false)
        }
        if (apiResponse != null) {

            val response1 = apiResponse.body()
            if (viewRef != null) {
                if (viewRef?.getView() != null) {
                    val response = response1 as SellerGroupResponse?
                    if (apiResponse.code() == HttpURLConnection.HTTP_OK && response != null && response.ok) {
                        val groupsList = response.data
                        // Null data on a successful response leaves the view unchanged, unlike the
                        // product list, which still receives an empty page.
                        if (groupsList != null) viewRef?.showGroups(groupsList)
                    } else {
                        var msg: String? = null
                        try {
                            // msg stays null when the error body is absent, is not JSON, or lacks
                            // error.message, and any parse exception is only printed.
                            val bodyJson: JSONObject? = if (apiResponse.errorBody() != null) {
                                JSONObject(apiResponse.errorBody()!!.string())
                            } else {
                                null
                            }
                            if (bodyJson != null && bodyJson.has("error")) {
                                val error = bodyJson.getJSONObject("error")
                                if (error.has("message")) {
                                    msg = error.get("message").toString()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Scope 1 is the only value that triggers showNetworkError here; other
                        // scopes report offline failures through the message branches.
                        if (scope == 1 && !dataManager.connect.isConnected) {
                            viewRef?.showNetworkError()
                        } else if (msg != null) {
                            viewRef?.notifyErrorMessage(msg)
                        } else {
                            val resMsgNonNull: String = apiResponse.message()
                            // A status message made only of whitespace counts as empty and falls
                            // back to the generic invalid-request string.
                            if(resMsgNonNull.trim().isNotEmpty()){
                                viewRef?.notifyErrorMessage(resMsgNonNull)
                            }else{
                                viewRef?.notifyErrorCode(R.string.str_invalid_request_error)
                            }

                        }
                    }
                    Timber.log(
                        Log.DEBUG,
                        "LogAppZalriVex : $apiResponse ||| ${apiResponse.body()} ||| ${apiResponse.errorBody()} ||| ${apiResponse.raw()}"
                    )
                }
            }

        }
    } catch (e: Exception) {
        if (viewRef != null && viewRef?.getView() != null) {
            viewRef?.setRefreshing(false)
            viewRef?.setLoadingVisible(false)
        }
        Timber.log(
            Log.ERROR,
            "LogAppZalriVex : ${"${e}${"  |  "}${e.localizedMessage}"}"
        )
        // With scope 1 a ConnectException shows the network error even when connect reports
        // connected; every other case goes to notifyThrowable.
        if (scope == 1 && (!dataManager.connect.isConnected || e is ConnectException)) {
            viewRef?.showNetworkError()
        } else {
            viewRef?.notifyThrowable(e)
        }
    }
}
