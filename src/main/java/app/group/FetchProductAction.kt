/*
 * Loads one product by id, stamps it with dataManager's current currency and binds it to the
 * GroupActivity. Failures pick their message the same way as fetchGroupAction. No indicator is
 * touched here, and an exception is only logged, with nothing shown to the user.
 */
package app.group

import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.views.group.GroupActivity
import logging.AppLogger
import org.json.JSONObject

internal suspend fun GroupViewModel.fetchProductAction(productId: String) {
    try {
        val response = dataManager.fetchProductById(productId)
        // A null response is ignored, with no message and no log.
        response?.let {
            val body = it.body()

            // Success needs status 200, a non-null body and ok true; null data under success binds
            // nothing.
            if (it.code() == 200 && body != null && body.ok) {
                response.body()?.let { it1 -> it1.data?.let { it2 ->
                    it2.currency = dataManager.currentCurrency
                    (viewRef as GroupActivity?)?.bindProduct(it2)
                } }
            } else {
                var errorMessage: String? = null
                try {
                    // Reads an error body of the form {"error":{"message":...}}; parse errors are
                    // swallowed so the fallback text still shows.
                    val json = response.errorBody()?.let { errorBody -> JSONObject(errorBody.string()) }
                    if (json != null && json.has("error")) {
                        val error = json.getJSONObject("error")
                        if (error.has("message")) {
                            errorMessage = error.get("message").toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (errorMessage != null) {
                    (viewRef as BaseActivity?)?.showMessage(errorMessage)
                } else {
                    // Falls back to the HTTP reason phrase when it is not blank, then to the
                    // generic string.
                    if (response.message().trim().isNotEmpty()) {
                        (viewRef as BaseActivity?)?.showMessage(response.message())
                    } else {
                        (viewRef as BaseActivity?)?.showMessageResId(R.string.something_went_wrong)
                    }
                }
            }
            val textLog = "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
            // 3 = debug priority
            AppLogger.tree.log(3, "LogAppDemo : $textLog")
        }
    }
    catch (e: Exception) {
        val textLog = "$e  |  ${e.localizedMessage}"
        // 6 = error priority
        AppLogger.tree.log(6, "LogAppDemo : $textLog")
    }
}
