/*
 * Acts as one callback object for several library callback interfaces. The constructor's kind
 * picks which call a method makes, and target, argument and extra hold that call's inputs, cast to
 * the types the kind expects. Each method runs when the library it was handed to invokes it, and
 * forwards the library's own value, p0, along with the three stored values. A kind not named in a
 * method's when falls to its else branch. A kind paired with values of other types fails with
 * ClassCastException at the first cast.
 */
package app.dispatch2

import app.call.ChannelCall
import app.call.Metadata
import app.call.Status
import app.error.ErrorCallback
import app.listener.ListenerEntry
import app.transport.ClientStream
import app.transport.MetadataApplier
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.base.Preconditions
import com.google.firebase.FirebaseApiNotAvailableException
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.firestore.local.LocalStore
import com.google.firebase.firestore.local.TargetData
import com.google.firebase.firestore.model.SnapshotVersion
import com.google.firebase.firestore.remote.FirestoreChannel
import com.google.firebase.firestore.remote.RemoteEvent
import com.google.firebase.firestore.remote.k_2
import com.google.firebase.firestore.remote.q
import com.google.firebase.firestore.util.Logger
import com.google.firebase.firestore.util.Supplier
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient
import com.google.firebase.inappmessaging.internal.w_2
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.internal.api.FirebaseNoSignedInUserException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.p_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The library kinds (datatransport event store and scheduler, FCM token, Firestore channel and
 * call credentials, Remote Config, In-App Messaging, Crashlytics) that R8 merged into
 * [CallbackDispatcher]; split off from it. They reach members private to those libraries, so
 * this file stays out of the build (see README).
 */
@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class CallbackDispatcherLibraryPart(
    val target: Any?,
    val argument: Any?,
    val extra: Any?,
    val kind: Int
) :
    ErrorCallback<Any?>,
    com.google.android.datatransport.runtime.scheduling.persistence.k_2<Any?, Any?>,
    Supplier<Any?>,
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    Deferred.DeferredHandler<Any?>,
    SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?> {
    /**
     * Event-store database callback: kinds 2 and 4 receive the open SQLiteDatabase as p0, while
     * kind 3 and every other kind receive a Cursor. Each passes the store, the stored argument and
     * extra, and p0 to a static SQLiteEventStore helper and returns its result.
     */
    override fun apply(p0: Any?): Any? {
        return when (kind) {
            2 -> {
                SQLiteEventStore.Z(target as SQLiteEventStore, argument as HashMap<*, *>, extra as ClientMetrics.Builder, p0 as SQLiteDatabase)
            }
            3 -> {
                SQLiteEventStore.X(target as SQLiteEventStore, argument as ArrayList<*>, extra as TransportContext, p0 as Cursor)
            }
            4 -> {
                SQLiteEventStore.Q(target as SQLiteEventStore, argument as EventInternal, extra as TransportContext, p0 as SQLiteDatabase)
            }
            else -> {
                SQLiteEventStore.N(target as SQLiteEventStore, argument as Map<*, *>, extra as ClientMetrics.Builder, p0 as Cursor)
            }
        }
    }

    /**
     * FCM success continuation: the string the previous task produced arrives as p0 and goes, with
     * the messaging instance, the stored string and extra, to a FirebaseMessaging helper, whose
     * task becomes this continuation's result.
     */
    override fun then(p0: Any?): Task<Any?> {
        return FirebaseMessaging.b(target as FirebaseMessaging, argument as String, extra as p_2, p0 as String) as Task<Any?>
    }

    override fun handle(p0: Provider<Any?>) {
        val proxyHandle = (target as w_2)
        // If the handle's b field already holds the w_2.c object, the call ends here and no
        // listener is registered.
        if (proxyHandle.b === w_2.c) return
        // The listener is registered under the stored string, and the returned handle is kept in b
        // before the lock is taken.
        val ack = (p0.get() as AnalyticsConnector).registerAnalyticsConnectorListener(argument as String, extra as AnalyticsConnector.AnalyticsConnectorListener)
        proxyHandle.b = ack
        // Under the handle's lock, any names gathered in a are passed to the new handle once, and
        // a is replaced with an empty set so the same names are not passed again.
        synchronized(proxyHandle) {
            if (proxyHandle.a.isNotEmpty()) {
                ack.registerEventNames(proxyHandle.a)
                proxyHandle.a = HashSet()
            }
        }
    }

    /**
     * Continuation over a finished task p0: kind 16 goes to a FirebaseRemoteConfig helper and kind
     * 17 to a ConfigRealtimeHttpClient helper, each with the two stored tasks. Any other kind goes
     * to a Crashlytics helper with a completion source, an AtomicBoolean and a cancellation
     * source.
     */
    override fun then(p0: Task<Any?>): Any? {
        return when (kind) {
            16 -> {
                FirebaseRemoteConfig.h(target as FirebaseRemoteConfig, argument as Task<*>, extra as Task<*>, p0)
            }
            17 -> {
                ConfigRealtimeHttpClient.b(target as ConfigRealtimeHttpClient, argument as Task<*>, extra as Task<*>, p0)
            }
            else -> {
                CrashlyticsTasks.a(target as TaskCompletionSource<*>, argument as AtomicBoolean, extra as CancellationTokenSource, p0)
            }
        }
    }

    /**
     * Runs inside the scheduler's synchronization guard and returns what the DefaultScheduler
     * helper gives for this context and event.
     */
    override fun execute(): Any? {
        return DefaultScheduler.a(target as DefaultScheduler, argument as TransportContext, extra as EventInternal)
    }

    /**
     * Calls p0's onEvent with the listener entry's code and the stored format holder and event
     * info.
     */
    override fun accept(p0: Any?) {
        (p0 as EventListener2).onEvent((target as ListenerEntry).code, argument as FormatHolder, extra as MediaEventInfo)
    }

    /**
     * Kinds 12 and 13 pass the in-app message, its error reason or dismiss type, and p0 as a
     * String to MetricsLoggerClient helpers. Any other kind treats p0 as a ConfigContainer for the
     * rollouts handler.
     */
    override fun onSuccess(p0: Any?) {
        when (kind) {
            12 -> {
                MetricsLoggerClient.b(target as MetricsLoggerClient, argument as InAppMessage, extra as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason, p0 as String)
            }
            13 -> {
                MetricsLoggerClient.a(target as MetricsLoggerClient, argument as InAppMessage, extra as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType, p0 as String)
            }
            else -> {
                RolloutsStateSubscriptionsHandler.a(target as RolloutsStateSubscriptionsHandler, argument as Task<*>, extra as RolloutsStateSubscriber, p0 as ConfigContainer)
            }
        }
    }

    /**
     * Kind 6 pairs a remote event with a snapshot version, and any other kind pairs a sorted map
     * with target data; the LocalStore helper's result is returned.
     */
    override fun get(): Any? {
        return when (kind) {
            6 -> {
                LocalStore.g(target as LocalStore, argument as RemoteEvent, extra as SnapshotVersion)
            }
            else -> LocalStore.j(target as LocalStore, argument as ImmutableSortedMap<*, *>, extra as TargetData)
        }
    }

    /**
     * Kind 8 reads its two token tasks from target and extra rather than from p0.
     */
    override fun onComplete(p0: Task<Any?>) {
        when (kind) {
            8 -> {
                val headers = Metadata()
                val authToken = (target as Task<String>)
                // A successful auth task with a null result adds no bearer header, and the call
                // still goes on.
                if (authToken.isSuccessful) {
                    val token = authToken.result
                    Logger.debug("FirestoreCallCredentials", "Successfully fetched auth token.")
                    if (token != null) {
                        headers.put(k_2.c, "Bearer $token")
                    }
                } else {
                    // An unavailable Auth API or no signed-in user is treated as unauthenticated
                    // access and falls through to the AppCheck step. Any other error fails the
                    // call with UNAUTHENTICATED wrapping that error.
                    val authError = authToken.exception
                    if (authError is FirebaseApiNotAvailableException) {
                        Logger.debug(
                            "FirestoreCallCredentials",
                            "Firebase Auth API not available, not using authentication."
                        )
                    } else if (authError is FirebaseNoSignedInUserException) {
                        Logger.debug(
                            "FirestoreCallCredentials",
                            "No user signed in, not using authentication."
                        )
                    } else {
                        Logger.warn(
                            "FirestoreCallCredentials",
                            "Failed to get auth token: %s.",
                            authError)
                        (argument as MetadataApplier).fail(Status.UNAUTHENTICATED.withCause(authError))
                        // Returning here means no stream is created for a call that has already
                        // been failed.
                        return
                    }
                }

                // Only a non-null, non-empty AppCheck token is added, with no prefix. An
                // unavailable AppCheck API is tolerated; any other failure fails the call, as in
                // the auth step.
                val appCheckToken = (extra as Task<String>)
                if (appCheckToken.isSuccessful) {
                    val token = appCheckToken.result
                    if (token != null && !token.isEmpty()) {
                        Logger.debug(
                            "FirestoreCallCredentials",
                            "Successfully fetched AppCheck token."
                        )
                        headers.put(k_2.d, token)
                    }
                } else {
                    val appCheckToken1: Exception? = appCheckToken.exception
                    if (appCheckToken1 is FirebaseApiNotAvailableException) {
                        Logger.debug(
                            "FirestoreCallCredentials",
                            "Firebase AppCheck API not available."
                        )
                    } else {
                        Logger.warn(
                            "FirestoreCallCredentials",
                            "Failed to get AppCheck token: %s.",
                            appCheckToken1)
                        (argument as MetadataApplier).fail(Status.UNAUTHENTICATED.withCause(appCheckToken1))
                        return
                    }
                }
                // With both tokens handled, the collected headers are merged into the call's own
                // headers so the new stream carries them.
                val m = (argument as MetadataApplier)
                // Preconditions throws IllegalStateException if apply() or fail() has already
                // finished this applier.
                Preconditions.checkState(!m.finished, "apply() or fail() already called")
                Preconditions.checkNotNull<Metadata>(headers, "headers")
                val mergedHeaders = m.headers
                mergedHeaders.merge(headers)
                // The stream is created with the call's context attached. The finally block
                // restores the previous context even when newStream throws, and in that case
                // succeed is never reached.
                val origContext = m.context.attach()
                val realStream: ClientStream
                try {
                    realStream = m.transport.newStream(m.method, mergedHeaders, m.callOptions, m.tracer)
                } finally {
                    m.context.detach(origContext)
                }
                m.succeed(realStream)
            }
            // Kinds 9 and 10 and all remaining kinds forward the completed task, the channel and
            // the stored values to FirestoreChannel helpers.
            9 -> {
                FirestoreChannel.c(target as FirestoreChannel, argument as Array<ChannelCall<*, *>>, extra as q, p0)
            }
            10 -> {
                FirestoreChannel.b(target as FirestoreChannel, argument as TaskCompletionSource<Any?>, extra, p0)
            }
            else -> {
                FirestoreChannel.a(target as FirestoreChannel, argument as FirestoreChannel.StreamingListener<*>, extra, p0)
            }
        }
    }

}
