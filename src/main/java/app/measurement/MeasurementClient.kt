package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import build.compat.OutcomeCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import app.adapter.ActivityTransitions

class MeasurementClient(context: Context) {

    /**
     * getSystemService returns null when the service is unavailable, and assigning that to this
     * non-null property throws while the client is being constructed.
     */
    val measurementManager: MeasurementManager =
        context.getSystemService(MeasurementManager::class.java)

    /** Returns the measurement API status. */
    suspend fun getApiStatus(): Int = suspendCancellableCoroutine { cont ->
        measurementManager.getMeasurementApiStatus(
            {
                // Runs each callback task directly on the thread that hands it over, with no
                // switch to another thread.
                it.run()
            },
            OutcomeCallback(cont)
        )
    }

    /** Sets up a cancellable continuation, then always fails with a [NullPointerException]. */
    suspend fun deleteRegistrations(deletion: RegistrationDeletion): Unit = suspendCancellableCoroutine {
        ActivityTransitions.prepareDeletion()
        throw NullPointerException()
    }

    /** Registers a source with the given [Uri] and optional [InputEvent]. */
    suspend fun registerSource(registrationUri: Uri, inputEvent: InputEvent?) {
        // The result type is Any and the value is discarded; the call only suspends until cont
        // completes.
        suspendCancellableCoroutine<Any> { cont ->
            measurementManager.registerSource(
                registrationUri,
                inputEvent,
                {
                    it.run()
                },
                OutcomeCallback(cont)
            )
        }
    }

    /** Registers a trigger with the given [Uri]. */
    suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine<Any> { cont ->
            measurementManager.registerTrigger(
                trigger,
                {
                    it.run()
                },
                OutcomeCallback(cont)
            )
        }
    }

    /** Sets up a cancellable continuation, then always fails with a [NullPointerException]. */
    suspend fun registerWebSource(request: WebSourceRegistration): Unit = suspendCancellableCoroutine {
        ActivityTransitions.prepareWebSource()
        throw NullPointerException()
    }

    /** Sets up a cancellable continuation, then always fails with a [NullPointerException]. */
    suspend fun registerWebTrigger(request: WebTriggerRegistration): Unit = suspendCancellableCoroutine {
        ActivityTransitions.prepareWebTrigger()
        throw NullPointerException()
    }
}
