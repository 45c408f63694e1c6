/*
 * Loads one page of benchmark products and shows it in the activity's grid. fetchProducts hides
 * the loading indicator as soon as a response arrives. It then needs HTTP 200, a body and ok
 * before it passes the page number and products to showGridResults. Otherwise it picks an error
 * message from the error body, then the status text, then a generic string. It also reads and
 * clears the presenter's isFirstLoad flag.
 */
package telnolor

import android.util.Log
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import org.json.JSONObject
import timber.log.Timber
import app.util3.AppUtils
import java.util.ArrayList

internal suspend fun TelnoLorPresenter.fetchProducts(gameId: String, page: Int) {
    try {
        // Unlike fetchMarkets, the page comes from the caller; a null response skips everything
        // below, so the loading indicator is left as it was.
        val response = dataManager.fetchTelnoLorProducts(gameId, null, null, page, 6)
        response?.let {
            val body = it.body()
            (viewRef as TelnoLorActivity?)?.setLoadingVisible(false)

            if (it.code() == 200 && body != null && body.ok) {
                val resp = body
                // The analytics event fires only while isFirstLoad is true, and clearing it here
                // limits it to once each time the flag is set.
                if (isFirstLoad) {
                    AppUtils.logFirebaseEvent("Game_Benchmark_Open")
                    isFirstLoad = false
                }
                val list = ArrayList<TelnoLorProduct>()
                if (resp.data != null) list.addAll(resp.data!!)

                val view = viewRef as TelnoLorActivity?
                if (view != null) {
                    resp.metaData?.total
                    view.showGridResults(page, list)
                }
            } else {
                var errorMessage: String? = null
                try {
                    val obj = it.errorBody()?.let { JSONObject(it.string()) }
                    if (obj != null && obj.has("error")) {
                        val errorObj = obj.getJSONObject("error")
                        if (errorObj.has("message")) {
                            errorMessage = errorObj.get("message").toString()
                        }
                    }
                } catch (e: Exception) {
                    // An unreadable error body just leaves errorMessage null.
                    e.printStackTrace()
                }
                if (errorMessage != null) {
                    (viewRef as BaseActivity?)?.showToast(errorMessage)
                } else if (it.message().trim().isNotEmpty()) {
                    (viewRef as BaseActivity?)?.showToast(it.message())
                } else {
                    (viewRef as BaseActivity?)?.showToastResId(R.string.msg_error_unknow)
                }
            }

            val concat = "$response ||| $body ||| ${it.errorBody()} ||| ${it.raw()}"
            Timber.log(Log.DEBUG, "LogAppDemo : $concat")
        }
    } catch (e: Exception) {
        (viewRef as TelnoLorActivity?)?.setLoadingVisible(false)
        val logMsg = "$e  |  ${e.localizedMessage}"
        Timber.log(Log.ERROR, "LogAppDemo : $logMsg")
        (viewRef as BaseActivity?)?.showErrorFromException(e)
    }
}
