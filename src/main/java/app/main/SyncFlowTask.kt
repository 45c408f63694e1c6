package app.main

import android.util.Log
import app.torlelia.FilterState
import app.torlelia.UserLoginFetcher
import kotlinx.coroutines.CoroutineScope

/**
 * The signed-in start sync: reads the app config (GET v1/config) and keeps its delivery prices
 * and the app versions the update check compares with its own (226), then refreshes the user,
 * which stores the session and lets the main screen navigate. A failed
 * config read does not hold up the start.
 */
class SyncFlowTask(private val presenter: FilterState) {

    suspend fun run(scope: CoroutineScope) {
        try {
            val response = presenter.dataManager.fetchConfig()
            val config = response?.body()
            if (response?.code() == 200 && config != null && config.ok) {
                val data = config.data
                if (data != null) {
                    data.priceDropOff?.let { presenter.dataManager.currentPricePickup = it }
                    data.priceLastMile?.let { presenter.dataManager.currentPriceLastMile = it }
                    presenter.dataManager.isDeliveryPriceSet = data.priceDropOff != null || data.priceLastMile != null
                    data.versionCurrent?.let { presenter.dataManager.versionCurrent = it }
                    data.versionSupported?.let { presenter.dataManager.versionSupported = it }
                }
            }
        } catch (e: Exception) {
            Log.e("LogAppDemo", "$e  |  ${e.localizedMessage}")
        }
        UserLoginFetcher(presenter).fetch(scope)
    }
}
