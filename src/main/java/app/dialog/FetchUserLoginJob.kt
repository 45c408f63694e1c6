/*
 * Refreshes the logged-in user and then asks for the stored wallet's history. On a successful
 * reply the user is saved through AppUtils with the data manager and set on the history screen.
 * Page 1 of history is then requested through the presenter. On failure the indicator is hidden
 * and one message is shown. A null response does nothing, not even hiding the indicator.
 */
package app.dialog

import app.ui.base.BaseActivity
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.zalrivex.social.views.history.HistoryActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import org.json.JSONObject
import app.util3.AppUtils
import com.zalrivex.social.R

class FetchUserLoginJob(private val owner: HistoryPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val vm = owner.dataManager.fetchUserLogin()

            if (vm != null) {

                val items = vm.body() as UserResponse?

                if (vm.code() == 200 && items != null && items.ok) {
                    val response = items.data
                    AppUtils.saveUser(true, response, owner.dataManager)

                    (owner.mvpView() as HistoryActivity?)?.user = response

                    val walletId = owner.dataManager.getCurrentWalletID()
                    // History is fetched from page 1 only when a wallet ID is stored. Otherwise no
                    // history request is made and the loading indicator is hidden.
                    walletId?.let {
                        owner.fetchHistory(1, walletId)
                    } ?: (owner.mvpView() as HistoryActivity?)?.setRefreshing(false)

                } else {
                    (owner.mvpView() as HistoryActivity?)?.setRefreshing(false)
                    var errorMessage: String? = null
                    // This is the same lookup as in the history job: error.message from a JSON
                    // error body, with parse failures only printed.
                    try {
                        val errorBody = vm.errorBody()
                        val data: JSONObject? =
                            if (errorBody != null) JSONObject(errorBody.string()) else null
                        if (data != null && data.has("error")) {
                            val errorObj = data.getJSONObject("error")
                            if (errorObj.has("message")) {
                                errorMessage = errorObj["message"].toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    when {
                        errorMessage != null -> {
                            (owner.mvpView() as BaseActivity?)?.showMessage(errorMessage)
                        }
                        vm.message().trim().isNotEmpty() -> {
                            (owner.mvpView() as BaseActivity?)?.showMessage(vm.message())
                        }
                        else -> {
                            (owner.mvpView() as BaseActivity?)?.showMessageRes(R.string.error_request_failed)
                        }
                    }
                }

                // Logged only when a response arrived, after either outcome.
                AppLogger.tree.log(3, "LogAppDemo : $vm ||| ${vm.body()} ||| ${vm.errorBody()} ||| ${vm.raw()}")
            }
        } catch (e: Exception) {
            // Cancellation is caught by this general handler, so it must be rethrown first or it
            // would be reported through handleError.
            if (e is CancellationException) throw e
            (owner.mvpView() as HistoryActivity?)?.setRefreshing(false)
            AppLogger.tree.log(
                6,
                "LogAppDemo : " + "${e}${"  |  "}${e.localizedMessage}"
            )
            (owner.mvpView() as BaseActivity?)?.handleError(e)
        }
    }
}
