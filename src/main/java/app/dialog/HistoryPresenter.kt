/*
 * Drives loading of a paged history list for a view and keeps the stored saved amount current.
 * loadHistory first checks connectivity; offline, it only shows a network error. For page 1 it
 * launches a coroutine that fetches the saved amount into dataManager, sets the HistoryActivity
 * refreshing and launches FetchUserLoginJob. For later pages it reads the current wallet ID and
 * calls fetchHistory, which serializes a sort and a status filter as JSON strings and passes them
 * with the page to FetchHistoryJob.
 */
package app.dialog

import network.body
import network.errorBody
import network.meta

import android.util.Log
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import scheduler.SchedulerProvider
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.history.HistoryActivity
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class HistoryPresenter(
    dataManager: DataManager, schedulerProvider: SchedulerProvider
) : BaseViewModel<HistoryView>(dataManager, schedulerProvider) {

    /**
     * Page 1 starts a fresh load; any other page value, including 0 or a negative one, is treated
     * as a further page for the current wallet.
     */
    fun loadHistory(page: Int) {
        if (dataManager.connect.get()) {
            if (page == 1) {
                viewModelScope.launch {
                    try {
                        val apiResponse = dataManager.fetchUserSaved()
                        if (apiResponse != null) {
                            // The saved amount is stored only when the meta code is 200 and the
                            // body reports ok; any other outcome leaves it unchanged.
                            if (apiResponse.meta.code == 200) {
                                val signUpResponse = apiResponse.body
                                if (signUpResponse != null && signUpResponse.ok) {
                                    val data = apiResponse.body
                                        ?.data
                                    // If the body carries no data, null is passed on as the saved
                                    // amount.
                                    dataManager.setCurrentSaved(data?.amtSaved)
                                }
                            }
                            // Runs for every non-null response, whether or not it succeeded.
                            AppLogger.instance.log(
                                Log.DEBUG,
                                "LogAppDemo : " + apiResponse + " ||| " + apiResponse.body +
                                        " ||| " + apiResponse.errorBody + " ||| " + apiResponse.meta
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        // Failures of the fetch are only logged, so the view gets no error message
                        // from this path.
                        AppLogger.instance.log(
                            Log.ERROR,
                            "LogAppDemo : " + e + "  |  " + e.localizedMessage
                        )
                    }
                }
                // The view must be a HistoryActivity here, or the cast throws; refreshing is set
                // right after the launch, not after the fetch ends.
                if (view != null) {
                    val historyActivity = view as HistoryActivity?
                    historyActivity!!.setRefreshing(true)
                }

                // create new job
                viewModelScope.launch(block = FetchUserLoginJob(this@HistoryPresenter))
            } else {
                // Without a wallet ID, no page is fetched and nothing is shown to the view.
                val walletId = dataManager.currentWalletID
                if (walletId != null) {
                    fetchHistory(page, walletId)
                }
            }
        } else {
            // The view must be a BaseActivity for the error message to be shown.
            if (view != null) {
                (view as BaseActivity).showMessageResId(R.string.network_error)
            }
        }
    }

    fun fetchHistory(page: Int, walletId: String) {
        val sortModel = JSONObject()
        sortModel.put(
            "field",
            "created_at"
        ) // sort created_at
        sortModel.put("order", "desc") // sort created_at


        // Serializes to {"field":"created_at","order":"desc"}, asking for the newest entries
        // first.
        val sortModelString = sortModel.toString()

        val filterArray = JSONArray()
        val filterObject = JSONObject()
        filterObject.put("columnField", "status")
        filterObject.put("operatorValue", "=")
        filterObject.put("value", "APPROVED")
        filterArray.put(filterObject)

        // Serializes to a one-element array, so only entries whose status equals APPROVED are
        // requested.
        val filterArrayString = filterArray.toString()

        viewModelScope.launch(
            block = FetchHistoryJob(
                this@HistoryPresenter,
                walletId,
                sortModelString,
                filterArrayString,
                page
            )
        )
    }

}
