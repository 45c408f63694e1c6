/*
 * Fetches one page of TelnoLor challenges, always asking for 6, and hands them to the current
 * TelnoLorActivity through showProductResults. A failed status or ok flag hides the loading
 * indicator and toasts a message. A thrown exception hides it and shows an error built from the
 * exception. A null response changes nothing in the view, so the loading indicator stays as it
 * was.
 */
package telnolor

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorChallenge
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import app.ui.base.BaseActivity
import app.text.StringUtils
import timber.log.Timber
import org.json.JSONObject

class TelnoLorLevelsJob(
    private val presenter: TelnoLorPresenter,
    private val userId: String,
    private val page: Int
) {
    suspend fun run() {
        try {
            // page is forwarded unchanged to showProductResults, so the view can place the results
            // by page.
            val call = presenter.dataManager.fetchTelnoLorLevels(userId, null, null, page, 6)
            if (call != null) {
                // Success needs a 200 in call.code() and ok == true in call.body().
                if (call.code() == 200 &&
                    call.body()?.ok == true
                ) {
                    val results = ArrayList<TelnoLorChallenge>()
                    // Missing data yields an empty list, which is still delivered for the page.
                    call.body()?.data?.let { results.addAll(it) }
                    (presenter.getViewRef() as? TelnoLorActivity)?.showProductResults(page, results)
                } else {
                    (presenter.getViewRef() as? TelnoLorActivity)?.setLoadingVisible(false)
                    // The message comes from error.message in call.errorBody(), then from call.message() if it is
                    // non-empty after StringUtils.trim, then from the string resource. A JSON parse failure
                    // is logged and treated as having no message.
                    var splitMsg: String? = null
                    try {
                        val body = call.errorBody()
                        if (body != null) {
                            val jObjError = JSONObject(body.string())
                            if (jObjError.has("error")) {
                                val err = jObjError.getJSONObject("error")
                                if (err.has("message")) {
                                    splitMsg = err.get("message").toString()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Example: an error body {"error":{"message":"x"}} toasts x. A body without an
                    // error object, or one that is not JSON, falls through to call.message().
                    if (splitMsg != null) {
                        (presenter.getViewRef() as? BaseActivity)?.showToast(splitMsg)
                    } else {
                        val message = call.message()
                        if (StringUtils.trim(message).toString().length > 0) {
                            (presenter.getViewRef() as? BaseActivity)?.showToast(message)
                        } else {
                            (presenter.getViewRef() as? BaseActivity)?.showToastResId(R.string.check_internet_restart)
                        }
                    }
                }
                // Debug-level log written after success or failure, and skipped when the call
                // threw.
                Timber.log(3, "LogAppZalriVex : $call ||| ${call.body()} ||| ${call.errorBody()} ||| ${call.raw()}")
            }
        } catch (e: Exception) {
            (presenter.getViewRef() as? TelnoLorActivity)?.setLoadingVisible(false)
            // Error-level log of the exception and its localized message. The indicator was hidden
            // just above, so a thrown request does not leave it showing.
            Timber.log(
                6,
                "LogAppZalriVex : " + "${e}${"  |  "}${e.localizedMessage}"
            )
            (presenter.getViewRef() as? BaseActivity)?.showErrorFromException(e)
        }
    }
}
