/*
 * Loads the market list for a product and hands it to the activity, or reports why it could not.
 * fetchMarkets awaits the data manager call, checks for HTTP 200 with a body whose ok flag is set,
 * and passes the markets plus the given product to onSubmitBenchmark. Every other outcome,
 * including a thrown exception, sets canOpenHistory back to true and shows a message to the user.
 * FetchMarketsLambda wraps the call as a suspend function object, so a launcher can run it with a
 * product id and product.
 */
package telnolor

import android.util.Log
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarket
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import timber.log.Timber
import java.util.ArrayList
import kotlin.coroutines.Continuation

internal suspend fun TelnoLorPresenter.fetchMarkets(gameId: String, product: TelnoLorProduct) {
    try {
        // The arguments after the id are fixed at 1 and 6 here, whereas fetchProducts passes its
        // own page in the fourth place.
        val response = dataManager.fetchTelnoLorMarkets(gameId, null, null, 1, 6)
        response?.let {
            val body = it.body()
            if (it.code() == 200 && body != null) {
                val resp = body
                if (resp.ok) {
                    val marketList = ArrayList<TelnoLorMarket>()
                    // A null data list leaves marketList empty, so the activity is still called,
                    // with zero markets.
                    if (resp.data != null) marketList.addAll(resp.data!!)

                    (viewRef as TelnoLorActivity?)?.onSubmitBenchmark(marketList, product)
                } else {
                    (viewRef as TelnoLorActivity?)?.canOpenHistory = true

                    // Message precedence: the error.message field of a JSON error body first, then
                    // the response's status message if it has non-blank text, then the generic
                    // unknown-error string.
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
                        // A missing or non-JSON error body ends up here and leaves errorMessage
                        // null, so the next fallback is used.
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
            } else {
                (viewRef as TelnoLorActivity?)?.canOpenHistory = true

                // Same fallback chain as the ok=false branch, reached for any code other than 200
                // or a null body.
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

            // Runs after either branch, so every non-null response is logged at debug level; a
            // null response skips the whole block and nothing is shown or logged.
            val concat = "$response ||| $body ||| ${it.errorBody()} ||| ${it.raw()}"
            Timber.log(Log.DEBUG, "LogAppDemo : $concat")
        }
    } catch (e: Exception) {
        (viewRef as TelnoLorActivity?)?.canOpenHistory = true
        val logMsg = "$e  |  ${e.localizedMessage}"
        Timber.log(Log.ERROR, "LogAppDemo : $logMsg")
        (viewRef as BaseActivity?)?.showErrorFromException(e)
    }
}

/** fetchMarkets as the coroutine object its caller launches (a tap on a benchmark product). */
class FetchMarketsLambda(
    private val presenter: TelnoLorPresenter,
    private val productId: String,
    private val product: TelnoLorProduct,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.fetchMarkets(productId, product)
}
