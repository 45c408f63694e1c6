/*
 * Runs one deferred call chosen by kind, casting target, arg and payload to whatever that kind
 * expects. Kinds 2, 3 and 4 forward arg and payload to their target, and kind 5 hands a received
 * message to the presenter's stream. Kinds 6 and 7 deliver an activity result to a registry, and
 * any other kind notifies every listener holder in a set. The object keeps no state beyond its
 * four constructor values.
 */
package app.contact

import activity.ActivityRegistry
import activityresult.CallbackEntry
import activityresult.ResultCallback
import activityresult.ResultRegistry
import android.content.Intent
import android.content.IntentSender
import categories.CategoriesPresenter
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.U_2
import com.google.common.util.concurrent.Y0_2
import com.google.firebase.firestore.remote.d_2
import com.google.firebase.firestore.util.Logger
import com.google.protobuf.MessageLite
import dispatch.ResultDispatcher
import listeners.ListenerEvent
import listeners.ListenerHolder
import social.WrapperAdapter
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The library kinds (2 to 7 and the default) that R8 merged into [DispatchRunnable]; split off
 * from it. They reach members private to the libraries they come from, so this file stays out
 * of the build (see README).
 */
class DispatchRunnableLibraryPart(val target: Any?, val arg: Int, val kind: Int, val payload: Any?) :
    Runnable {

    /**
     * The fixed kind here is 4, the kind that calls Futures.n with this target, list and arg.
     */
    constructor(target: Y0_2<*>, payload: ImmutableList<*>, arg: Int) : this(target, arg, 4, payload)

    override fun run() {
        val arg = arg
        val target = target
        val payload = payload
        when (kind) {
            2 -> {
                val dispatcher = target as ResultDispatcher
                dispatcher.receiver.deliver(arg, payload as Serializable?)
            }

            3 -> {
                val instance = target as U_2
                instance.f(arg, payload as ListenableFuture<*>)
            }

            4 -> Futures.n((target as Y0_2<*>), (payload as ImmutableList<*>), arg)
            5 -> {
                val presenter = target as CategoriesPresenter
                val debugEnabled = Logger.isDebugEnabled()
                val message = payload as MessageLite?
                val stream = presenter.stream as d_2
                if (debugEnabled) {
                    Logger.debug(stream.javaClass.simpleName, "(%x) Stream received (%s): %s", System.identityHashCode(stream), arg, message)
                }
                // An arg of 1 goes to onFirst and any other value to onNext. The debug log,
                // written only when debug logging is on, shows the stream's identity hash in hex.
                if (arg == 1) {
                    stream.onFirst(message)
                } else {
                    stream.onNext(message)
                }
            }

            6 -> {
                val registry: ResultRegistry = target as ActivityRegistry
                // payload must be a WrapperAdapter, and its value becomes the result; a request
                // code with no key in rcToKey drops the result.
                val result = (payload as WrapperAdapter).value as Serializable?
                val key = registry.rcToKey.get(arg) as String?
                if (key != null) {
                    val entry = registry.keyToCallback.get(key) as CallbackEntry?
                    if (entry?.callback == null) {
                        // no callback registered yet: keep the result until one is
                        registry.pendingResults.remove(key)
                        // With no callback yet, the parsed result is kept under the key, in place
                        // of any pending one, until a callback is registered.
                        registry.parsedPendingResults.put(key, result)
                    } else {
                        val callback = entry.callback as ResultCallback
                        // Removing the key from launchedKeys means each launch delivers at most
                        // once; a key that was never launched discards the result.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(result)
                        }
                    }
                }
            }

            7 -> {
                val registry: ResultRegistry = target as ActivityRegistry
                val exception = payload as IntentSender.SendIntentException
                // Reports result code 0, the platform's cancel code, with the intent-sender action
                // and the exception as an extra, so the caller sees the failure as a result.
                registry.dispatchResult(arg, 0, Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception))
            }

            else -> {
                // The set is iterated over a snapshot, so holders added during dispatch are not
                // notified this time. Released holders are skipped. An arg of -1 adds no flag,
                // while each holder still notified is marked as needing the iteration-finished
                // event.
                val set = target as CopyOnWriteArraySet<ListenerHolder>
                for (holder in set) {
                    if (!holder.released) {
                        if (arg != -1) {
                            holder.flagsBuilder.add(arg)
                        }
                        holder.needsIterationFinishedEvent = true
                        (payload as ListenerEvent).invoke(holder.listener)
                    }
                }
            }
        }
    }
}
