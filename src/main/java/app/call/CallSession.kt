/*
 * Holds five untyped fields that different methods read as different types. Those roles are a
 * queue of showcase targets shown one at a time over an activity, a browser view intent with
 * custom-tab extras, a one-shot request sink that buffers one payload and hands it to a transport
 * on close, and an HTTP exchange that reads headers and bodies through a codec and records
 * failures on its connection. Each method casts options, queue, target and payload to what its
 * role needs, so an instance only works for the role its constructor or caller set up; a
 * mismatched cast throws ClassCastException. The shared done flag means closed, canceled, failed,
 * started or instant-apps-enabled depending on the role.
 */
package app.call

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import app.browser.ActivityOptionsFactory
import app.browser.ActivityOptionsSetter
import app.browser.LocaleTags
import app.codec.Codec
import app.connection.BodySource
import app.connection.Call
import app.connection.Connection
import app.connection.Listener
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget
import com.getkeepsafe.taptargetview.TapTargetSequence.Listener as TargetListener
import com.getkeepsafe.taptargetview.TapTargetView
import app.http.Lock
import app.http.ResponseBody
import app.http.ResponseBuilder
import app.http.ResponseMeta
import app.io.DiskSink
import app.network.NetworkMonitor
import app.stream.Connector
import app.stream.RequestSink
import app.stream.StreamSet
import app.streams.Sources
import app.transport.Transport
import app.wire.Headers
import app.wire.PayloadStream
import com.google.common.base.Preconditions
import com.google.common.graph.X_2
import com.google.common.io.ByteStreams
import com.google.firebase.crashlytics.internal.common.h_2
import java.io.IOException
import java.util.LinkedList
import java.util.NoSuchElementException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException

class CallSession : RequestSink {

    @JvmField
    var options: Any? = null
    @JvmField
    var queue: Any? = null
    @JvmField
    var target: Any? = null
    @JvmField
    var payload: Any? = null
    @JvmField
    var done: Boolean = false

    // Queues dialogs to be shown on the given activity
    constructor(activity: Activity?) {
        this.options = com.bumptech.glide.e_2(this, 19)
        // The null check runs after options is set, so a failed construction still created options
        // but never sets target or queue.
        activity ?: throw IllegalArgumentException("Activity is null")
        this.target = activity
        // Starts empty; showNextDialog takes targets from its head, so they show in insertion
        // order.
        this.queue = LinkedList<ShowcaseTarget>()
    }

    // Prepares a browser view intent
    constructor() {
        this.target = Intent("android.intent.action.VIEW")
        this.queue = h_2(8)
        // buildIntent copies done into the instant-apps extra, so this constructor enables it by
        // default.
        this.done = true
    }

    /**
     * Leaves every field null and done false.
     */
    constructor(unused: Int)

    override fun setRequestHeaders(headers: CheckPaymentTask?): RequestSink = this
    override fun setPriority(priority: Int) {}

    /**
     * Reads the whole stream into memory, and an IOException is rethrown wrapped in
     * RuntimeException. A second call fails the checkState because payload is then non-null. Each
     * listener gets start, write, first and last events, all carrying the full size; a 120-byte
     * stream reports 120 in each.
     */
    override fun writePayload(stream: PayloadStream) {
        Preconditions.checkState((payload as ByteArray?) == null,
            "writePayload should not be called multiple times")
        try {
            payload = ByteStreams.toByteArray(stream)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
        with(queue as StreamSet) {
            for (listener in listeners) listener.onStart(0)
            for (listener in listeners) listener.onWrite(0,
                (payload as ByteArray).size.toLong(),
                (payload as ByteArray).size.toLong())
            for (listener in listeners) listener.onFirst(
                (payload as ByteArray).size.toLong()
            )
            for (listener in listeners) listener.onLast(
                (payload as ByteArray).size.toLong()
            )
        }
    }

    override fun close() {
        // Set before the check, so even a close that fails for lack of a payload leaves isClosed
        // true.
        done = true
        Preconditions.checkState(
            (payload as ByteArray?) != null,
            "Lack of request message. GET request is only supported for unary requests")
        ((options as Connector) as Transport)
            .sink
            .writeRequest(target as RequestTarget?, payload as ByteArray)
        // Clearing payload makes a second close fail its checkState instead of sending again.
        payload = null
        target = null
    }

    override fun isClosed(): Boolean = done
    override fun flush() {}

    fun cancel() {
        // The check and set happen under the lock, so only the first cancel gets past it; later
        // calls return at once.
        synchronized(this.options as Lock) {
            if (done) return
            done = true
        }
        Dispatcher.closeQuietly(this.queue as DiskSink)
        try {
            (target as NetworkMonitor).close()
        } catch (ignored: IOException) {}
    }

    fun releaseCall(responseDone: Boolean, requestDone: Boolean, failure: IOException?): IOException? {
        // The failure is recorded first, so connection counters are updated before the call is
        // told the exchange ended; the call's result is returned unchanged.
        failure?.let { handleFailure(it) }
        return (target as Call).onExchangeDone(this, requestDone, responseDone, failure)
    }

    fun buildRequest(): HttpRequest = HttpRequest(
        payload as RequestPayload?,
        options as String?,
        target as Headers?,
        queue as Headers?,
        done)

    fun buildIntent(): X_2 {
        val intent = target as Intent
        // A null session binder is added only when none is present, so a session already on the
        // intent is kept.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val sessionExtras = Bundle()
            sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(sessionExtras)
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", done)
        queue as h_2
        intent.putExtras(Bundle())
        val colorSchemes = options as SparseArray<Parcelable>?
        if (colorSchemes != null) {
            val colorExtras = Bundle()
            colorExtras.putSparseParcelableArray("androidx.browser.customtabs.extra.COLOR_SCHEME_PARAMS", colorSchemes)
            intent.putExtras(colorExtras)
        }
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        // On API 24 and later, the Accept-Language value is added to the browser headers bundle
        // only when the tag is non-empty and the bundle has no such key, so a caller's header
        // wins.
        if (Build.VERSION.SDK_INT >= 24) {
            val langTag = LocaleTags.acceptLanguage()
            if (!TextUtils.isEmpty(langTag)) {
                val headers =
                    if (intent.hasExtra("com.android.browser.headers"))
                        intent.getBundleExtra("com.android.browser.headers")!!
                    else Bundle()
                if (!headers.containsKey("Accept-Language")) {
                    headers.putString("Accept-Language", langTag)
                    intent.putExtra("com.android.browser.headers", headers)
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 34) {
            // On API 34 and later, options are created when missing, then configured; on older
            // versions payload is used as is and a null payload yields a null start bundle.
            if (payload == null) payload = ActivityOptionsFactory.create()
            ActivityOptionsSetter.configure(payload as ActivityOptions?, false)
        }
        val activityOptions = payload as ActivityOptions?
        val startBundle: Bundle? = activityOptions?.toBundle()
        return X_2(23, intent, startBundle)
    }

    @Throws(IOException::class)
    fun openResponseBody(response: ResponseMeta): ResponseBody {
        val codec = payload as Codec
        try {
            val contentType = ResponseMeta.header("Content-Type", response)
            val contentLength = codec.contentLength(response)
            val source = codec.openSource(response)
            val bodySource = BodySource(this, source, contentLength)
            return ResponseBody(contentType, contentLength, Sources.buffer(bodySource), 1)
        } catch (e: IOException) {
            this.handleFailure(e)
            throw e
        }
    }

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        return try {
            val builder = (payload as Codec).readHeaders(expectContinue)
            builder?.exchange = this
            builder
        } catch (e: IOException) {
            this.handleFailure(e)
            throw e
        }
    }

    fun showNextDialog() {
        try {
            // Throws NoSuchElementException on an empty queue. That case, like the same exception
            // from show, falls through to onSequenceFinish.
            val next = (queue as LinkedList<ShowcaseTarget>).remove()
            val host = target as Activity?
            val listener = options as TapTargetView.Listener
            try {
                // A null activity makes requireNotNull throw IllegalArgumentException, which
                // neither catch handles.
                val activity = requireNotNull(host) { "Dialog is null" }
                TapTargetView.showFor(activity, next, listener)
                return
            } catch (ignored: NoSuchElementException) {
            }
        } catch (ignored: NoSuchElementException) {
        }
        // Nothing left to show
        val targetListener = payload as TargetListener?
        targetListener?.onSequenceFinish()
    }

    fun tryShowNext() {
        // Starts a sequence only when targets remain and none has started. done is set before
        // showing, so a re-entrant call cannot start a second one, and nothing here resets it.
        if (!(queue as LinkedList<ShowcaseTarget>).isEmpty()) {
            if (!done) {
                done = true
                showNextDialog()
            }
        }
    }

    /**
     * Marks the exchange failed, tells the listener, then updates the connection under its lock.
     * For a stream reset with code 8, only repeats count: refusedCount going 0 to 1 changes
     * nothing, while 1 to 2 blocks new exchanges and adds a failure. Other reset codes count
     * unless the code is 9 and the call was canceled. A connection without a route, or one shut
     * down, stops new exchanges and counts a failure with a connect-failure report only when it
     * has no allocations. Any other failure leaves the connection unchanged.
     */
    fun handleFailure(failure: IOException) {
        done = true
        (queue as Listener).trackFailure(failure)
        val connection = (payload as Codec).connection()
        val call = target as Call
        synchronized(connection) {
            when {
                failure is StreamResetException -> {
                    if (failure.errorCode == 8) {
                        if (++connection.refusedCount > 1) {
                            connection.noNewExchanges = true
                            connection.failureCount++
                        }
                    } else if (failure.errorCode != 9 || !call.canceled) {
                        connection.noNewExchanges = true
                        connection.failureCount++
                    }
                }
                connection.route == null || failure is ConnectionShutdownException -> {
                    connection.noNewExchanges = true
                    if (connection.allocations == 0) {
                        Connection.connectFailed(call.client, connection.endpoint, failure)
                        connection.failureCount++
                    }
                }
            }
        }
    }
}
