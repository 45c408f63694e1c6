/*
 * Loads the logged-in user and, while the fragment still has a view, stops the refresh indicator
 * first. On success it stores the session and pushes the name, phone, wallet balance and user into
 * the view model and the fragment. Otherwise it shows an error, chosen in order: the error body's
 * error.message, then the HTTP status message, then a fixed string resource. An exception also
 * stops refreshing and reports the throwable if the view still exists.
 */
package app.account

import android.util.Log
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.views.main.ui.account.AccountFragment
import org.json.JSONObject
import timber.log.Timber

 suspend fun AccountViewModel.loadAccountUser() {
        try {
            // A null result returns before the refresh indicator is stopped.
            val result = dataManager.fetchUserLogin() ?: return
            val userResponse = result.body()
            val fragment = viewRef as AccountFragment?

            if (fragment?.view != null) {
                fragment.updateRefreshing(false, fragment.binding5?.refreshLayout)

                if (result.code() == 200 && userResponse != null && userResponse.ok) {
                    val user = userResponse.data
                    // The session must be stored first, because the name and phone below are read
                    // back from dataManager and not from user.
                    AppUtils.storeUserSession(true, user, dataManager)

                    userName.value = dataManager.currentUserNameFirst ?: ""
                    dataManager.currentUserPhoneNo?.let {
                        phone.value = AppUtils.ensurePlusPrefix(it)
                    }
                    user?.wallet?.balance?.let {
                        // May animate the displayed balance rather than set it at once.
                        applyWalletBalance(it.toDouble())
                    }
                    fragment.user = user
                    // Tells the fragment whether the user has a wallet.
                    fragment.refreshUi(user?.wallet != null)
                } else {
                    var message: String? = null
                    try {
                        val errorBody = result.errorBody()
                        // A body that is not valid JSON throws here and is caught below, so
                        // message stays null and the status message is tried next.
                        val errorJson = if (errorBody != null) JSONObject(errorBody.string()) else null
                        if (errorJson != null && errorJson.has("error")) {
                            val errObj = errorJson.getJSONObject("error")
                            if (errObj.has("message")) {
                                message = errObj["message"].toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (message != null) {
                        fragment.notifyErrorMessage(message)
                    } else if (result.message().trim().isNotEmpty()) {
                        fragment.notifyErrorMessage(result.message())
                    } else {
                        fragment.notifyErrorCode(R.string.message_invalid_user_account)
                    }
                }

                val logMsg = "$result ||| ${result.body()} ||| ${result.errorBody()} ||| ${result.raw()}"
                Timber.log(Log.DEBUG, "LogAppZalriVex : $logMsg")
            }
        } catch (e: Exception) {
            Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")

            val fragment = viewRef as AccountFragment?
            if (fragment?.view != null) {
                fragment.updateRefreshing(false, fragment.binding5?.refreshLayout)
                fragment.notifyThrowable(e)
            }
        }
    }
