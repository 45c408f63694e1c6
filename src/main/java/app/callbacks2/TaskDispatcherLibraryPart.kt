/*
 * Connects library callback interfaces to the objects they act on. Each instance holds a target
 * and a kind. Every method casts target to the type it needs and calls into it, so a target of the
 * wrong type fails with ClassCastException. Where one interface serves several uses (e(),
 * execute(), apply(), onTouchExplorationStateChanged(), run()), the kind picks the branch, and any
 * kind not named there falls to the else branch. No state is kept besides the two constructor
 * values.
 */
package app.callbacks2

import accessibility.Consumer
import accessibility.Listener
import android.animation.AnimatorSet
import android.content.ClipData
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.appcompat.widget.A_2
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.k_2
import com.google.android.datatransport.runtime.scheduling.persistence.m_2
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.animation.AnimatableView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.search.SearchBar
import com.google.common.collect.ImmutableList
import com.google.common.io.P_2
import com.google.common.io.Q_2
import com.google.firebase.encoders.EncodingException
import content.ContentPayload
import inputcontent.ContentInfoSource
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.nio.file.attribute.FileAttribute
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import app.callbacks2.VideoSizeLimits
import app.nav.viewmodel.EditorCallback
import results.ActivityResult
import results.ResultCallback
import seeking.TrackCallback
import app.callbacks2.TrackSelector
import app.callbacks3.TrackGroupArray
import viewcompat.ContentBuilder
import viewcompat.ContentRequest
import viewcompat.LegacyContentBuilder
import viewcompat.ViewSupport

/**
 * The library kinds (media track selection, datatransport event store, uploader and CCT backend,
 * IME content insertion, Material drag handle, search bar, dropdown and canvas callbacks) that R8
 * merged into [TaskDispatcher]; split off from it. They reach members private to those libraries,
 * so this file stays out of the build (see README).
 */
class TaskDispatcherLibraryPart(@JvmField val target: Any?, @JvmField val kind: Int) :
    CheckPaymentTask,
    TrackCallback,
    ResultCallback<Any?>,
    Function<Any?, Any?, Throwable>,
    SynchronizationGuard.CriticalSection<Any?>,
    k_2<Any?>,
    m_2<Any?, Any?>,
    Listener,
    CanvasCompat.CanvasOperation,
    Consumer,
    AnimatableView.Listener,
    Q_2 {

    /**
     * Receives the result of a launched activity. The value must be an ActivityResult and goes
     * unchanged to the EditorCallback held as target.
     */
    override fun onResult(o: Any?) {
        val result = o as ActivityResult
        (target as EditorCallback).handleResult(result)
    }

    /**
     * Builds one TrackEntry per track group, in group order, each tied to the AttachedView2 held
     * as target. selection is read at every group index, so it needs at least trackGroups.length
     * entries or indexing throws.
     */
    override fun buildSegments(rendererIndex: Int, trackGroups: TrackGroupArray, selection: IntArray): ImmutableList<*> {
        val builder = ImmutableList.builder<Any>()
        for (groupIndex in 0 until trackGroups.length) {
            val trackType = selection[groupIndex]
            val view = target as AttachedView2
            builder.add(TrackEntry(rendererIndex, trackGroups, groupIndex, view, trackType))
        }
        return builder.build()
    }

    /**
     * Turns a time in microseconds into a sample position, multiplying before dividing so the
     * fraction is kept. For example, 2,500,000 us at a sampleRate of 44,100 gives 110,250. The
     * result goes to VideoSizeLimits.constrain with the bounds 0 and totalSamples - 1, the last
     * sample index.
     */
    override fun scaleTimeUs(rawUs: Long): Long {
        val self = target as TrackSelector
        val scaled = rawUs * self.sampleRate / 1_000_000L
        return VideoSizeLimits.constrain(scaled, 0L, self.totalSamples - 1L)
    }

    /**
     * Kind 21 hands the SQLiteDatabase held as target to SQLiteEventStore.R. Every other kind
     * returns the writable database of the o_2 held as target.
     */
    override fun e(): Any? {
        return when (kind) {
            21 -> SQLiteEventStore.R(target as SQLiteDatabase)
            else -> (target as com.google.android.datatransport.runtime.scheduling.persistence.o_2).writableDatabase
        }
    }

    /**
     * Kind 16 cleans up the event store, 17 loads the client metrics, 18 calls Uploader.c, and
     * every other kind calls WorkInitializer.a. The value returned is whatever that call gives.
     */
    override fun execute(): Any? {
        return when (kind) {
            16 -> (target as EventStore).cleanUp()
            17 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            18 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    /**
     * Passes content committed by an input method to the A_2 view held as target. Returns true
     * only when performReceiveContent gives back null for the payload.
     */
    fun commitContentFromIme(inputConnection: ContentPayload, flags: Int, opts: Bundle?): Boolean {
        var opts = opts
        var supported = false
        // Below API 25 the flag is never read, so no permission is requested and no content info
        // is added to the extras.
        if (Build.VERSION.SDK_INT >= 25) {
            // Bit 1 of flags asks for a read permission on the content before it is handed on.
            supported = (flags and 1) != 0
        }
        if (supported) {
            try {
                (inputConnection.source as ContentInfoSource).requestPermission()
            } catch (e: Exception) {
                // If the permission request throws, the content is dropped and false goes back to
                // the input method.
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfo = (inputConnection.source as ContentInfoSource).unwrap() as Parcelable?
            if (opts == null) {
                // The extra goes into a new Bundle, or into a copy of the given one, so the
                // caller's bundle is left unchanged.
                opts = Bundle()
            } else {
                opts = Bundle(opts)
            }
            // The unwrapped content info is stored under this key in the extras that travel with
            // the payload.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val oo = inputConnection.source as ContentInfoSource
        val description = oo.description
        // The clip holds one item built from the content URI and is labelled with the source's
        // description.
        val clipItem = ClipData.Item(oo.contentUri())
        val clip = ClipData(description, clipItem)
        val info: ContentBuilder
        // On API 31 and up the payload is built with ContentPayload, on older versions with
        // LegacyContentBuilder. Both get the same clip, the source value 2, the link URI and the
        // extras.
        if (Build.VERSION.SDK_INT >= 31) {
            info = ContentPayload(clip, 2)
        } else {
            val legacy = LegacyContentBuilder()
            info = legacy
            legacy.clip = clip
            legacy.source = 2
        }
        info.setLinkUri(oo.linkUri())
        info.setExtras(opts)
        val payload: ContentRequest = info.build()
        // A null result from performReceiveContent counts as success; anything else returned gives
        // false.
        return ViewSupport.performReceiveContent(target as A_2, payload) == null
    }

    /**
     * Delegates to BottomSheetDragHandleView.c with the handle held as target and the touched
     * view.
     */
    override fun isDragHandleTouch(view: View): Boolean {
        return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, view)
    }

    /**
     * Kind 15 sends one request over HTTP and returns a b_2 built from the outcome. Every other
     * kind calls SQLiteEventStore.V with the HashMap held as target and the input as a Cursor.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            15 -> {
                val request = input as com.google.android.datatransport.cct.a_2
                val backend = target as com.google.android.datatransport.cct.c_2
                Logging.i("CctTransportBackend", "Making request to: %s", request.a)
                // request.a is the URL that is opened. The connect timeout is fixed at 30,000 ms,
                // while the read timeout comes from backend.g.
                val connection = request.a.openConnection() as HttpURLConnection
                connection.connectTimeout = 30000
                connection.readTimeout = backend.g
                connection.doOutput = true
                // Redirects are not followed automatically, so a 301, 302 or 307 reaches the
                // status check below and its Location is returned instead.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
                // The body is JSON compressed with gzip, matching the GZIPOutputStream that writes
                // it.
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.c
                // The API key header is sent only when request.c is non-null.
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                // backend.a encodes request.b straight into a gzip stream over the connection.
                // Closing the streams through use writes the gzip trailer before the status is
                // read.
                try {
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            backend.a.encode(request.b, BufferedWriter(OutputStreamWriter(stream)))
                        }
                    }
                } catch (e: ConnectException) {
                    // ConnectException and UnknownHostException are both IOExceptions, so they
                    // must be caught before the IOException clause. Each gives a b_2 of 500, null
                    // and 0.
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return com.google.android.datatransport.cct.b_2(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return com.google.android.datatransport.cct.b_2(500, null, 0L)
                } catch (e: EncodingException) {
                    // A failure to encode, or any other IOException while writing, gives a b_2 of
                    // 400, null and 0.
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return com.google.android.datatransport.cct.b_2(400, null, 0L)
                } catch (e: IOException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return com.google.android.datatransport.cct.b_2(400, null, 0L)
                }
                // An IOException raised from here on is not caught in this method and reaches the
                // caller.
                val responseCode = connection.responseCode
                Logging.i("CctTransportBackend", "Status Code: %d", responseCode)
                Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
                Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
                // Any status other than the three redirect codes and 200 returns just that code.
                // For example, 404 gives b_2(404, null, 0).
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return com.google.android.datatransport.cct.b_2(responseCode, null, 0L)
                    }
                    // For 200, the body is unzipped only when the response's Content-Encoding is
                    // exactly gzip, then parsed as LogResponse JSON. Its nextRequestWaitMillis
                    // becomes the third argument.
                    return connection.inputStream.use { inputStream ->
                        val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputStream)
                        } else {
                            inputStream
                        }
                        stream.use {
                            val nextRequestWaitMillis =
                                LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                            com.google.android.datatransport.cct.b_2(responseCode, null, nextRequestWaitMillis)
                        }
                    }
                }
                // For a 301, 302 or 307, the Location header is made into the URL passed along
                // with the status code and a wait of 0.
                val headerField = connection.getHeaderField("Location")
                com.google.android.datatransport.cct.b_2(responseCode, URL(headerField), 0L)
            }
            else ->
                SQLiteEventStore.V(target as HashMap<*, *>, input as Cursor)
        }
    }

    /**
     * Returns the P_2 held as target, typed as a FileAttribute.
     */
    override fun get(): FileAttribute<*> {
        return target as P_2
    }

    /**
     * The AnimatorSet held as target is started again each time it ends, so it runs once more
     * after every end.
     */
    override fun onAnimationEnd() {
        (target as AnimatorSet).start()
    }


    /**
     * Kind 26 passes the new touch-exploration state to SearchBar.p. Every other kind updates the
     * i_2 held as target.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val self = target
        when (kind) {
            26 ->
                SearchBar.p(target as SearchBar, enabled)
            else -> {
                val dropdownMenu = (target as com.google.android.material.textfield.i_2).h
                // d changes only when h is non-null and com.bumptech.glide.c_2.m returns false for
                // it. d is then not important for accessibility while touch exploration is on, and
                // important again when it is off.
                if (dropdownMenu != null && !com.bumptech.glide.c_2.m(dropdownMenu)) {

                    val importantForAccessibility =
                        if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        else View.IMPORTANT_FOR_ACCESSIBILITY_YES

                    (self as com.google.android.material.textfield.i_2).d.setImportantForAccessibility(importantForAccessibility)
                }
            }
        }
    }

    /**
     * Kind 24 hands the canvas to MaskableFrameLayout.b and every other kind to NavigationView.a,
     * each with target cast to that class.
     */
    override fun run(canvas: Canvas) {
        when (kind) {
            24 ->
                MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else ->
                NavigationView.a(target as NavigationView, canvas)
        }
    }
}
