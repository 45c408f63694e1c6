/*
 * Wraps a MeasurementClient in the MeasurementManager API that returns ListenableFutures. Each
 * implemented method starts a coroutine on the IO dispatcher, calls the delegate there and turns
 * the result into a future, so the caller gets a future back without waiting for the call.
 */
package app.attribution

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.futures.asFuture
import kotlinx.coroutines.Dispatchers
import app.measurement.MeasurementClient
import app.measurement.DeletionRequest
import app.measurement.WebSourceRequest
import app.measurement.WebTriggerRequest

internal class MeasurementManagerImpl(private val delegate: MeasurementClient) : MeasurementManager() {
    /**
     * A new scope and call are started on every read of this property, so the status is never
     * cached and each read gives a separate future.
     */
    override val measurementApiStatus: ListenableFuture<Int>
        get() = CoroutineScope(Dispatchers.IO).async { delegate.getApiStatus() }.asFuture()

    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.IO).async { delegate.registerTrigger(trigger) }
            .asFuture()
    }

    override fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    override fun registerSource(attributionSource: Uri, event: InputEvent?): ListenableFuture<Unit> {
        // The nullable event is passed to the delegate unchanged, together with the source Uri.
        return CoroutineScope(Dispatchers.IO).async { delegate.registerSource(attributionSource, event) }
            .asFuture()
    }

    override fun registerWebSource(request: WebSourceRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    override fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }
}
