/*
 * Routes many Firebase and Play services callbacks through one object. Inside each callback
 * method, the kind given at construction picks the type the stored delegate is cast to and the
 * helper that receives the call. Each method switches on kind on its own, so a kind outside a
 * method's listed cases takes that method's else branch, or has no effect where there is no else.
 * The delegate is cast only when a callback fires, so pairing a kind with the wrong delegate type
 * surfaces at that moment as a ClassCastException. apply, get and refreshAddress ignore kind.
 */
package com.google.common.io

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.zalrivex.social.views.address.AddressActivity
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.debug.internal.DebugAppCheckProvider
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Transaction
import com.google.firebase.firestore.local.IndexBackfiller
import com.google.firebase.firestore.local.LocalStore
import com.google.firebase.firestore.remote.Datastore
import com.google.firebase.firestore.util.Supplier
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector
import com.google.firebase.inappmessaging.internal.TestDeviceHelper
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse
import consumers.ReferShareListener
import java.io.IOException
import java.nio.file.attribute.FileAttribute
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture
import listeners.MapCameraListener

/**
 * The library kinds that R8 merged into [SwitchingDelegate] (Firebase App Check, Crashlytics,
 * Firestore, In-App Messaging, Remote Config, Sessions and FCM), split off from it. They reach
 * members private to those libraries, so this file stays out of the build (see README).
 */
class SwitchingDelegateLibraryPart(val delegate: Any, val kind: Int) : Q_2, SuccessContinuation<Any?, Any?>,
  OnFailureListener, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, Supplier<Any?>,
  ReferShareListener, OnCompleteListener<Any?>, Transformer<Any?, Any?>,
  MapCameraListener {

    /**
     * Kind 20 passes the delegate as an Intent and kind 21 calls trySetResult(null) on the
     * delegate's b. Any other kind cancels the delegate as a ScheduledFuture with cancel(false),
     * which lets an already running task finish.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            20 -> com.google.firebase.messaging.x_2.a(this.delegate as Intent)
            21 ->(this.delegate as com.google.firebase.messaging.z_2).b.trySetResult(null)
            else -> (this.delegate as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Kinds 6 to 11 and 14 pass the cast delegate and the task to a static helper and return its
     * result, and 19 reads a registration reply. Every unlisted kind, 12 and 13 included, is
     * treated as Remote Config, with the delegate cast to a Task.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            6 -> return SessionReportingCoordinator.b(this.delegate as SessionReportingCoordinator,
                task)
            7 -> return Utils.a(this.delegate as CountDownLatch, task)
            8 -> return FirebaseFirestore.b(this.delegate as FirebaseFirestore, task)
            9 -> return Query.c(this.delegate as Query, task)
            10 -> return Transaction.a(this.delegate as Transaction, task)
            11 -> return com.google.firebase.firestore.core.Transaction.a(this.delegate
                    as com.google.firebase.firestore.core.Transaction, task)
            14 -> return Datastore.a(this.delegate as Datastore, task)
            19 -> {
                // getResult with IOException as the class rethrows an IOException the task failed
                // with unchanged; other failures surface as a RuntimeExecutionException.
                val response: Bundle? = task.getResult(IOException::class.java) as Bundle?
                if (response != null) {
                    // The first key present decides, checked in order: registration_id, then
                    // unregistered, then error. Example: a bundle holding only error "RST" throws
                    // INSTANCE_ID_RESET, while one holding any other error text throws an
                    // IOException with that text as its message.
                    var result = response.getString("registration_id")
                    if (result == null) {
                        result = response.getString("unregistered")
                        if (result == null) {
                            val error = response.getString("error")
                            if ("RST" == error) {
                                throw IOException("INSTANCE_ID_RESET")
                            }
                            if (error != null) {
                                throw IOException(error)
                            }
                            // Reached only when none of the three keys is set; the new Throwable
                            // puts a stack trace in the log before the call fails with
                            // SERVICE_NOT_AVAILABLE.
                            Log.w(
                                "FirebaseMessaging",
                                "Unexpected response: " + response,
                                Throwable()
                            )
                            throw IOException("SERVICE_NOT_AVAILABLE")
                        }
                    }
                    return result
                }
                // A null bundle fails with the same message as a bundle with none of the three
                // keys.
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
            else -> return FirebaseRemoteConfig.d(this.delegate as Task<*>, task)
        }
    }

    /**
     * Kinds 4 and 5 hand the provider to Crashlytics helpers; any other kind casts the delegate to
     * ProxyAnalyticsConnector.
     */
    override fun handle(
        provider: Provider<Any?>
    ) {
        when (kind) {
            4 -> CrashlyticsNativeComponentDeferredProxy.b(
                this.delegate as CrashlyticsNativeComponentDeferredProxy,
                provider
            )
            5 -> RemoteConfigDeferredProxy.a(
                this.delegate as CrashlyticsRemoteConfigListener,
                provider
            )
            else -> ProxyAnalyticsConnector.a(
                this.delegate as ProxyAnalyticsConnector,
                provider
            )
        }
    }

    /**
     * Runs the same way for every kind; the input must be a SessionEvent or the cast throws.
     */
    override fun apply(input: Any?): Any {
        return EventGDTLogger.a(this.delegate as EventGDTLogger, input as SessionEvent)
    }

    /**
     * Never returns: every call throws, with the delegate, cast to IOException, as the cause.
     */
    @Throws(IOException::class)
    override fun get(): FileAttribute<*> {
        throw IOException(
            "Could not find user",
            this.delegate as IOException
        )
    }

    /**
     * Kind 12 passes the delegate to IndexBackfiller's static a; every other kind passes it to
     * LocalStore's static k.
     */
    override fun get_2(): Any {
        when (kind) {
            12 -> return IndexBackfiller.a(this.delegate as IndexBackfiller)
            else -> return LocalStore.k(this.delegate as LocalStore)
        }
    }

    /**
     * Both branches need a FetchEligibleCampaignsResponse value. Kind 16 updates the contextual
     * triggers, and any other kind has the test-device helper process the fetch.
     */
    override fun accept(value: Any?) {
        when (kind) {
            16 -> (this.delegate as AnalyticsEventsManager).updateContextualTriggers(value as FetchEligibleCampaignsResponse)
            else -> (this.delegate as TestDeviceHelper).processCampaignFetch(value as FetchEligibleCampaignsResponse)
        }
    }

    /**
     * Only kind 3 reacts; for every other kind a failure passes without effect.
     */
    override fun onFailure(e: Exception) {
        var delegate = this.delegate
        when (kind) {
            3 -> DefaultTokenRefresher.a(delegate as DefaultTokenRefresher, e)
        }
    }

    /**
     * Runs the same way for every kind; the delegate must be an AddressActivity, whose list is set
     * up again.
     */
    override fun refreshAddress() {
        (this.delegate as AddressActivity).setupList()
    }

    /**
     * Kind 1 needs a String value and kind 2 an AppCheckToken. Any other kind needs a
     * ConfigContainer, with the delegate cast to ConfigFetchHandler.FetchResponse.
     */
    override fun then(value: Any?): Task<Any?> {
        when (kind) {
            1 -> return DebugAppCheckProvider.a(this.delegate as DebugAppCheckProvider,
                value as String)
            2 -> return DefaultFirebaseAppCheck.c(this.delegate as DefaultFirebaseAppCheck,
                value as AppCheckToken)
            else -> return ConfigFetchHandler.b(this.delegate as ConfigFetchHandler.FetchResponse,
                value as ConfigContainer)
        }
    }
}
