/*
 * Loads the category list through the presenter's data manager and reports the outcome to the
 * catalogue screen. The screen may already be gone, so every call to it is null-safe. A 200 status
 * with a non-null body whose ok flag is set hands the data to setCategories. Any other reply shows
 * one message, taken from the error body, else the HTTP status text, else a generic string. A null
 * response shows and logs nothing, and any exception is logged at error level and passed to the
 * screen's throwable handler.
 */
package app.products

import timber.log.Timber
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.category.CategoriesResponse
import com.zalrivex.social.views.products.ProductsActivity
import org.json.JSONObject

// ── suspend helper ──────────────────────────────────────────────────────────
suspend fun ProductsPresenter.fetchCategories() {
    // The catalogue screen this presenter reports to, if it is still shown.
    val view = viewRef as ProductsActivity?
    try {
        val apiResponse = dataManager.fetchCategories()
        if (apiResponse != null) {
            val response = apiResponse.body() as CategoriesResponse?
            if (apiResponse.raw().code == 200 && response != null && response.ok) {
                (view as ProductsActivity?)?.setCategories(response.data)
            } else {
                var error: String? = null
                try {
                    // The error body is read as JSON shaped like {"error":{"message":...}}. A
                    // missing body, missing keys or a parse failure leaves error null, so the
                    // fallbacks below decide the message.
                    val ja = if (apiResponse.errorBody() != null) JSONObject(apiResponse.errorBody()!!.string()) else null
                    if (ja != null && ja.has("error")) {
                        val temp = ja.getJSONObject("error")
                        if (temp.has("message")) {
                            error = temp.get("message").toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (error != null) {
                    (view as BaseActivity?)?.showMessage(error)
                } else if (apiResponse.raw().message.trim().isNotEmpty()) {
                    (view as BaseActivity?)?.showMessage(apiResponse.raw().message)
                } else {
                    (view as BaseActivity?)?.showMessageResId(R.string.some_error)
                }
            }

            // Runs after both the success branch and the error branch.
            val log = apiResponse.toString() + " ||| " + apiResponse.body() + " ||| " + apiResponse.errorBody() + " ||| " + apiResponse.raw()
            // Priority 3 is a debug-level log entry
            Timber.log(3, "LogAppZalriVex : " + log)
        }
    } catch (e: Exception) {
        // Priority 6 is an error-level log entry
        Timber.log(6, "LogAppZalriVex : " + e + "  |  " + e.localizedMessage)
        (view as BaseActivity?)?.showErrorFromThrowable(e)
    }
}
