/*
 * Runs a delete-location request as a suspendable block and updates the address screen from the
 * outcome. run calls dataManager.deleteLocation, then calls showCancelableProgress(false) whether
 * the call returns or throws. If the deleted entry sits at the default location's coordinates, it
 * clears the stored default, and it then asks the activity to rebuild its list. Failures show the
 * server's error message, the HTTP status message, or a generic string, in that order.
 */
package address.location

import kotlinx.coroutines.CoroutineScope
import android.util.Log
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationDeleteRequest
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.address.AddressActivity
import logging.AppLogger
import org.json.JSONObject

/**
 * Deletes a saved location and clears the default location when it was the deleted one.
 */
class DeleteLocationTask(
    private val presenter: AddressPresenter,
    private val request: LocationDeleteRequest,
    private val value: LocationValue
) : suspend (CoroutineScope) -> Unit {
    /**
     * Implementing suspend (CoroutineScope) -> Unit lets an instance be passed wherever a
     * coroutine block is expected, such as launch. The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        var error: String? = null
        try {
            val response = presenter.dataManager.deleteLocation(request)
            (presenter.viewRef as BaseActivity?)?.showCancelableProgress(false)
            // A null response ends here after the progress call, with no message and no list
            // refresh.
            if (response != null) {
                val body = response.body()
                if (response.code() == 200 && body != null && body.ok) {
                    val currentDefaultLat = presenter.dataManager.defaultLocation?.location?.latitude
                    val currentDefaultLng = presenter.dataManager.defaultLocation?.location?.longitude
                    val deletedLat = value.location?.latitude
                    val deletedLng = value.location?.longitude
                    // Matching uses coordinates, not identity, and needs non-null values on both
                    // sides. A default at (1.5, 2.0) and a deleted entry at (1.5, 2.0) clears the
                    // default, while a deleted entry with no location never does.
                    if (currentDefaultLat != null && currentDefaultLat == deletedLat && currentDefaultLng != null && currentDefaultLng == deletedLng) {
                        presenter.dataManager.defaultLocation = null
                    }
                    (presenter.viewRef as AddressActivity?)?.setupList()
                } else {
                    try {
                        val errorBody = response.errorBody()
                        // Uses the same error-body parsing as the presenter: only error.message is
                        // read, and a parse failure leaves error null.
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
                AppLogger.LogWriter.log(
                    Log.DEBUG,
                    "LogAppDemo : $response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
                )
            }
        } catch (e: Exception) {
            (presenter.viewRef as BaseActivity?)?.showCancelableProgress(false)
            AppLogger.LogWriter.log(Log.ERROR, "LogAppDemo : " + "${e}${"  |  "}${e.localizedMessage}")
            (presenter.viewRef as BaseActivity?)?.showErrorFromThrowable(e)
        }
    }
}
