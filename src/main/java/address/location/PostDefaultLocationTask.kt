/*
 * Sends the chosen address to dataManager.postDefaultLocation inside a coroutine. On success it
 * stores the resulting location as dataManager.defaultLocation, shows a success toast and calls
 * presenter.loadLocations to fetch the list again. Unlike the delete task, it manages no progress
 * indicator and writes no debug log. Failures use the same message priority, and thrown exceptions
 * are logged and passed to showErrorFromThrowable.
 */
package address.location

import kotlinx.coroutines.CoroutineScope
import android.util.Log
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationValue
import logging.AppLogger
import org.json.JSONObject

/**
 * Marks a location as the default one and reloads the location list on success.
 */
class PostDefaultLocationTask(
    private val presenter: AddressPresenter, private val address: String,
    private val locationValue: LocationValue
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter only satisfies the function type; invoke just runs the request.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        var error: String? = null
        try {
            val response = presenter.dataManager.postDefaultLocation(address)
            // A null response is ignored: there is no toast, no message and no reload.
            if (response != null) {
                val data = response.body()
                // The location returned by the server takes priority; the constructor's
                // locationValue is used only when the body carries no data.
                var value = locationValue
                if (response.code() == 200 && data != null && data.ok) {
                    val newValue = data.data
                    if (newValue != null) {
                        value = newValue
                    }
                    presenter.dataManager.defaultLocation = value
                    (presenter.viewRef as BaseActivity?)?.showToastResId(
                        R.string.str_default_location_success
                    )
                    // loadLocations may overwrite this default again with the list's DEFAULT
                    // entry, and when offline it shows the hint screen instead of reloading.
                    presenter.loadLocations()
                } else {
                    try {
                        val errorBody = response.errorBody()
                        val jObjError = if (errorBody != null) JSONObject(errorBody.string()) else null
                        if (jObjError != null && jObjError.has("error")) {
                            val error1 = jObjError.getJSONObject("error")
                            if (error1.has("message")) {
                                error = error1.get("message").toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (error != null) {
                        (presenter.viewRef as BaseActivity?)?.showMessage(error)
                    } else if (response.message().trim().isNotEmpty()) {
                        (presenter.viewRef as BaseActivity?)?.showMessage(response.message())
                    } else {
                        (presenter.viewRef as BaseActivity?)?.showMessageResId(
                            R.string.error_unknown
                        )
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.LogWriter.log(Log.ERROR, "LogAppDemo : " + "${e}${"  |  "}${e.localizedMessage}")
            (presenter.viewRef as BaseActivity?)?.showErrorFromThrowable(e)
        }
    }
}
