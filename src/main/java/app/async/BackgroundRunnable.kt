/*
 * Runs one of three jobs chosen by mode, casting the five untyped constructor slots to the types
 * that job needs, so a caller must pass matching arguments or run fails with ClassCastException.
 * Mode 0 downloads a JSON object from the URL, stores the value for the given kid in a shared
 * ObjectRef, and then signals a Condition so a thread waiting on it can read the result. Mode 1
 * hands its five arguments to ExecutionSequencer.a, and every other mode hands them to
 * FirestoreClient.t.
 */
package app.async

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ExecutionSequencer
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Q0_2
import com.google.common.util.concurrent.SettableFuture
import com.google.common.util.concurrent.b2_2
import com.google.firebase.firestore.core.ComponentProvider
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.remote.GrpcMetadataProvider
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class BackgroundRunnable(
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> { // Fetches the public key for the kid, then wakes the waiting thread
                val url = target as URL
                val result = firstArg as Ref.ObjectRef<String>
                val kid = secondArg as String
                val lock = thirdArg as ReentrantLock
                val cond = fourthArg as Condition
                val conn = url.openConnection() as HttpURLConnection
                try {
                    val text = conn.getInputStream().bufferedReader().readText()
                    conn.getInputStream().close()
                    // optString returns the value under kid as a string without throwing when the
                    // key is absent; a read or parse failure jumps to the catch and leaves
                    // result.element as it was.
                    result.element = JSONObject(text).optString(kid)
                } catch (e: Exception) {
                    Log.d(PublicKeyFetcher::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    conn.disconnect()
                    // Signalling sits in finally so the waiting thread wakes on failure as well as
                    // success, and the lock is taken first because Condition.signal requires the
                    // caller to hold it.
                    lock.lock()
                    try { cond.signal() } finally { lock.unlock() }
                }
            }
            1 -> {
                val newFuture = target as b2_2
                val externalFuture = firstArg as SettableFuture<Any?>
                val oldCf = secondArg as ListenableFuture<Any?>
                val callback = thirdArg as ListenableFuture<Any?>
                val sequencer = fourthArg as Q0_2
                ExecutionSequencer.a(newFuture, externalFuture, oldCf, callback, sequencer)
            }
            else -> { // FirestoreClient initialization
                val client = target as FirestoreClient
                val taskCompletionSource = firstArg as TaskCompletionSource<Void>
                val context = secondArg as Context
                val componentProvider = thirdArg as ComponentProvider
                val metadataProvider = fourthArg as GrpcMetadataProvider
                FirestoreClient.t(
                    client, taskCompletionSource, context, componentProvider, metadataProvider)
            }
        }
    }
}
