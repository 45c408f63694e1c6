/*
 * Posts a map position as the operational location and reports the outcome through
 * resolveLocation. The position is passed on only when the call fully succeeds; rejected responses
 * resolve to null, and a null response calls nothing.
 */
package app.social.groupmap

import android.util.Log
import com.zalrivex.social.data.remote.model.location.LocationOperationRequest
import com.google.android.gms.maps.model.LatLng
import java.net.ConnectException
import kotlinx.coroutines.CancellationException
import timber.log.Timber

suspend fun GroupMapPresenter.postLocationCoroutine(
    position: LatLng
) {
    try {
        val response =
            dataManager.postOperationalLocation(LocationOperationRequest(position.latitude, position.longitude))
        response?.let {
            // All three must hold: HTTP 200, ok true and data.valid true; a missing body or data
            // counts as failure.
            if (it.code() == 200 && it.body()?.ok == true && it.body()?.data?.valid == true) {
                resolveLocation(position)
            } else {
                resolveLocation(null)
            }
            Timber.log(Log.DEBUG, "LogAppZalriVex : $it ||| ${it.body()} ||| ${it.errorBody()} ||| ${it.raw()}")
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
        // A ConnectException or cancellation leaves resolveLocation uncalled, while any other exception resolves
        // to null.
        if (e !is ConnectException) {
            resolveLocation(null)
        }
    }
}
