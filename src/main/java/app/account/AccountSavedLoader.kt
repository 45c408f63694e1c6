/*
 * Fetches the user's saved amount and publishes it while the fragment still has a view. A 200
 * response with ok set stores the amount in dataManager.currentSaved and posts its formatted
 * string to savedAmount. Exceptions are logged and not rethrown.
 */
package app.account

import android.util.Log
import app.util3.AppUtils
import com.zalrivex.social.views.main.ui.account.AccountFragment
import timber.log.Timber

suspend fun AccountViewModel.loadAccountSaved() {
    try {
        // A null response ends the call without any update or log.
        val response = dataManager.fetchUserSaved() ?: return
        val code: Int = response.code()
        val savedResponse = response.body()
        val fragment = viewRef as AccountFragment?

        if (fragment?.view != null) {
            if (code == 200 && savedResponse != null && savedResponse.ok) {
                val savedData = savedResponse.data
                dataManager.currentSaved = savedData?.amtSaved
                savedAmount.value = AppUtils.formatDecimal(dataManager.currentSaved?.toString())
            }

            val logMsg = "$response ||| $savedResponse ||| ${response.errorBody()} ||| ${response.raw()}"
            Timber.log(Log.DEBUG, "LogAppZalriVex : $logMsg")
        }
    } catch (e: Exception) {
        Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
    }
}
