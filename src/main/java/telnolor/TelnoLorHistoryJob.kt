/*
 * Loads one page of the user's TelnoLor history through presenter.dataManager and sends the
 * outcome to whatever TelnoLorActivity the presenter holds at that moment. isRefresh picks between
 * two modes: a refresh asks for up to 6 entries, passes them to the view and tells the user about
 * failures. The other mode asks for 1 entry, stores metaData.total as the played count and stays
 * silent on failure. A null response ends the run with no view change in either mode.
 */
package telnolor

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistory
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import app.ui.base.BaseActivity
import app.text.StringUtils
import timber.log.Timber
import org.json.JSONObject

class TelnoLorHistoryJob(
    private val presenter: TelnoLorPresenter,
    private val userId: String,
    private val page: Int,
    private val isRefresh: Boolean
) {
    suspend fun run() {
        try {
            // Example: isRefresh = true requests 6 entries for the page, and false requests 1,
            // since that mode only reads metaData.total and never hands the entries to the view.
            val limit = if (isRefresh) 6 else 1
            val call = presenter.dataManager.fetchTelnoLorHistory(userId, null, null, page, limit)

            if (call != null) {
                // Success needs HTTP 200 and ok == true, so a 200 whose ok is false or null takes
                // the error branch.
                if (call.code() == 200 &&
                    call.body()?.ok == true
                ) {
                    val list = ArrayList<TelnoLorHistory>()
                    // A null data field leaves the list empty, so a refresh then shows the page
                    // with no entries rather than failing.
                    call.body()?.data?.let { list.addAll(it) }

                    // update the played count from the response metadata
                    try {
                        val meta = call.body()?.metaData
                        val total = meta?.total
                        if (total != null) {
                            // If toInt() or the metadata access throws, the failure is only
                            // printed, and the view update below still runs.
                            presenter.dataManager.setCountBenchmarkPlayed(total.toInt())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Refresh hands the page number and its entries to the view. The other mode
                    // calls updatePlayedCount with null after the stored count was set above.
                    if (isRefresh) {
                        (presenter.getViewRef() as? TelnoLorActivity)?.showHistoryResults(page, list)
                    } else {
                        (presenter.getViewRef() as? TelnoLorActivity)?.updatePlayedCount(null)
                    }
                } else {
                    // The loading indicator is hidden only in refresh mode, so a failed
                    // non-refresh fetch leaves the view exactly as it was.
                    if (isRefresh) {
                        (presenter.getViewRef() as? TelnoLorActivity)?.setLoadingVisible(false)
                    }

                    // The message comes from error.message in call.errorBody(), then from non-empty
                    // call.message(), then from the string resource. It is parsed in both modes but
                    // shown only on refresh.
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

                    if (isRefresh) {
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
                }

                // Priority 3 is Android's debug level. This runs after either branch, but not when
                // call is null or an exception was thrown.
                Timber.log(3, "LogAppZalriVex : $call ||| ${call.body()} ||| ${call.errorBody()} ||| ${call.raw()}")
            }
        } catch (e: Exception) {
            // Priority 6 is the error level. The log is written in both modes, but the view hears
            // of the exception only on refresh, through showErrorFromException rather than the
            // toast fallback chain.
            Timber.log(6, "LogAppZalriVex : " + "${e}${"  |  "}${e.localizedMessage}")
            if (isRefresh) {
                (presenter.getViewRef() as? TelnoLorActivity)?.setLoadingVisible(false)
                (presenter.getViewRef() as? BaseActivity)?.showErrorFromException(e)
            }
        }
    }
}
