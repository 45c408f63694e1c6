/*
 * Adapts one wrapped object, mDelegate, to many unrelated listener, loader, encoder and parser
 * interfaces; each method casts mDelegate to the one type it needs, so a call on an instance built
 * around a different type throws ClassCastException. type picks the delegate in the Int
 * constructor and picks a branch in apply and build. The larger routines copy an InputStream to a
 * file through a pooled buffer, write JSON with a builder's encoders, and parse MP4-embedded
 * WebVTT boxes into timed cues.
 */
package stream

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri
import android.os.Handler
import android.util.Log
import app.callbacks3.MultiCallback
import channel.LogGroupListener
import checks.NullChecks
import com.bumptech.glide.load.data.e_2
import com.google.android.gms.dynamic.DeferredLifecycleHelper
import com.google.android.gms.dynamic.LifecycleDelegate
import com.google.android.gms.dynamic.OnDelegateCreatedListener
import com.google.common.reflect.N_2
import com.google.firebase.encoders.DataEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import com.microsoft.appcenter.analytics.Analytics
import concurrent.HandlerExecutor
import config.ConfigHolder
import connection.ConnectionPoolImpl
import cue.CueBuilder
import cue.TextCue
import delivery.DeliveryTask
import encoding.EncodeOptions
import encoding.FileEncoder
import factory.InstanceFactory
import gmsdynamic.PendingDelegateAction
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringWriter
import java.io.Writer
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.TimeUnit
import json.JsonWriterContext
import level.LevelDispatcher
import loader.AssetFetcherFactory
import loader.AssetLoader
import loader.CachingLoader
import loader.LoadRewardsSuspend
import loader.Loader
import loader.LoaderCache
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.UriFetcherFactory
import media.ByteReader
import media.Checks
import media.ErrorCallback
import net.NetResponse
import net.Request
import network.NetworkRequestRef
import pool.ByteArrayPool
import reactive.ConfigSource
import state.ConfigurationSetState
import subtitle.CueOutputOptions
import subtitle.CueParser
import subtitle.CueSubtitle
import subtitle.TimedCues
import tasks.TaskScheduler
import telemetry.TelemetryLog
import urlloader.CachedUrlLoader
import vtt.CueSettingsBuilder
import vtt.VttCueParser
import work.PendingTask
import zip.ZipSource

class WrappedDelegate(val mDelegate: Any, val type: Int) : OnDelegateCreatedListener, ConfigSource, DataEncoder,
    InstanceFactory, LogGroupListener, CueParser, LoaderFactory, AssetFetcherFactory, FileEncoder, UriFetcherFactory {

    constructor(handler: Handler) : this(HandlerExecutor(handler, 3), 3)
    /**
     * Picks the delegate from type; for example, 15 yields LoaderCache(7), which build's case 15
     * casts back. Any value not listed, 14 and 17 included, gets a ConnectionPoolImpl.
     */
    constructor(type: Int) : this(
        when (type) {
            7 -> LevelDispatcher(7)
            12 -> ByteReader()
            15 -> LoaderCache(7)
            18 -> MultiCallback()
            else -> ConnectionPoolImpl(TaskScheduler.INSTANCE, TimeUnit.MINUTES)
        },
        type
    )
    /**
     * The UUID itself becomes the delegate, with type 1; the type and data arguments are not
     * stored.
     */
    constructor(uuid: UUID, type: Int, data: ByteArray) : this(uuid, 1)

    /**
     * Only casts mDelegate to Analytics and reads its class, so the sole effect is a
     * ClassCastException when the delegate is something else; onLogEvent and onLogSent do the
     * same.
     */
    override fun onLogFailure(log: TelemetryLog, exception: Exception) {
        (mDelegate as Analytics).javaClass
    }

    override fun onLogEvent(log: TelemetryLog) {
        (mDelegate as Analytics).javaClass
    }

    override fun buildFetcher(uri: Uri): e_2 {
        return com.bumptech.glide.load.data.a_2(mDelegate as ContentResolver, uri, 1)
    }

    override fun apply(o: Any?): Any? {
        val source = mDelegate
        when (type) {
            6 -> {
                // Sorts the list in place, using mDelegate as its Comparator, and returns the same
                // list object.
                val list = o as MutableList<Any?>
                Collections.sort(list, source as com.google.firebase.firestore.model.f_2)
                return list
            }
            else -> {
                // Any other type treats mDelegate as a ZipSource and passes o to its zipper as a
                // one-element array.
                val result = ((source as ZipSource).zipper as com.google.firebase.crashlytics.internal.common.h_2)
                    .apply(arrayOf(o))
                NullChecks.requireNonNull(result, "The zipper returned a null value")
                return result
            }
        }
    }

    override fun create(): Any {
        val holder = mDelegate as ConfigHolder
        return ConfigurationSetState(holder.first as NetworkRequestRef, holder.second as N_2)
    }

    override fun buildFetcher(assetManager: AssetManager, path: String): e_2 {
        return com.bumptech.glide.load.data.j(assetManager, path, 0)
    }

    fun dispatchLevel(level: Int, enabled: Boolean) {
        val dispatcher = mDelegate as LevelDispatcher
        if (enabled) {
            dispatcher.dispatch(level)
        }
    }

    override fun parseToSubtitle(offset: Int, length: Int, data: ByteArray): CueSubtitle {
        // Copies only the bytes from offset up to offset + length; for example, offset 4 and
        // length 10 pass indices 4 to 13. copyOfRange throws if that range runs past the end of
        // data.
        return com.google.common.math.j.a(this, data.copyOfRange(offset, offset + length), length)
    }

    @Throws(IOException::class)
    override fun encode(o: Any, writer: Writer) {
        val builder = mDelegate as JsonDataEncoderBuilder
        val jSONWriter = JsonWriterContext(writer, builder.objectEncoders, builder.valueEncoders, builder.fallbackEncoder, builder.ignoreNullValues)
        jSONWriter.write(o, false)
        jSONWriter.finish()
        jSONWriter.writer.flush()
    }

    override fun build(registry: LoaderRegistry): Loader {
        // Case 15 reuses the LoaderCache that the Int constructor builds; cases 14 and 17 pass
        // this along as the factory. Any other type needs a MultiCallback delegate, such as the
        // one built for 18.
        return when (type) {
            14 -> AssetLoader(0, mDelegate as AssetManager, this)
            15 -> CachingLoader(mDelegate as LoaderCache, 1)
            17 -> LoadRewardsSuspend(this)
            else -> CachedUrlLoader(mDelegate as MultiCallback)
        }
    }

    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = mDelegate as ByteArrayPool
        // Borrows a 65536-byte array from the pool; the finally block returns it to the pool even
        // after an IOException.
        val buffer = pool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            // Copies chunk by chunk until read returns -1; a 150000-byte stream needs at least
            // three reads, for example 65536, 65536 and 18864 bytes.
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // success becomes true only after close completes, so an IOException during close also
            // makes the method return false.
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // Closes the stream on the error path; on success this repeats a close, which has no
            // effect on a closed FileOutputStream.
            if (output != null) {
                try {
                    output.close()
                } catch (ignored: IOException) {
                }
            }
            pool.put(buffer)
        }
        return success
    }

    override fun cueReplacementBehavior(): Int {
        return 2
    }

    override fun parseCues(data: ByteArray, offset: Int, length: Int, outputOptions: CueOutputOptions, output: ErrorCallback) {
        val reader = mDelegate as ByteReader
        reader.reset(offset + length, data)
        reader.setPosition(offset)
        val cues = ArrayList<TextCue>()
        while (reader.bytesLeft() > 0) {
            // Each top-level box starts with a 4-byte size and a 4-byte type, so fewer than 8
            // remaining bytes cannot hold a header.
            Checks.checkArgument(reader.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            val boxSize = reader.readInt()
            // The size includes the header, and 4 of those bytes are already read, so boxSize - 4
            // must still fit; for example, a 24-byte box needs 20 bytes left.
            Checks.checkArgument(boxSize >= 8 && boxSize - 4 <= reader.bytesLeft(), "Invalid Mp4Webvtt Top Level box size found.")
            // 'vttc' box
            if (reader.readInt() == 1987343459) {
                // Counts the bytes left for child boxes; each 8-byte child header and its payload
                // are subtracted. For example, boxSize 24 with one 16-byte child goes 16, then 8,
                // then 0.
                var remaining = boxSize - 8
                var text: CharSequence? = null
                var cueBuilder: CueBuilder? = null
                while (remaining > 0) {
                    Checks.checkArgument(remaining >= 8, "Incomplete vtt cue box header found.")
                    val childSize = reader.readInt()
                    val childType = reader.readInt()
                    remaining -= 8
                    Checks.checkArgument(childSize >= 8 && childSize - 8 <= reader.bytesLeft(), "Invalid vtt cue box size found.")
                    val payloadLength = childSize - 8
                    // Decodes the payload straight from the reader's array before skipping past
                    // it, so child types not matched below are still consumed and then ignored.
                    val payload = String(reader.data, reader.position, payloadLength, StandardCharsets.UTF_8)
                    reader.skipBytes(payloadLength)
                    remaining -= payloadLength
                    // 'sttg' settings box
                    if (childType == 1937011815) {
                        val settings = CueSettingsBuilder()
                        VttCueParser.parseSettings(payload, settings)
                        cueBuilder = settings.toCueBuilder()
                        continue
                    }
                    // 'payl' payload box
                    if (childType == 1885436268) {
                        // Trims leading and trailing characters up to and including space before
                        // parsing; a later payl child replaces the text of an earlier one.
                        text = VttCueParser.parseText(null, payload.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A cue box with no payload child still yields a cue, with empty text.
                if (text == null) {
                    text = ""
                }
                val cue: TextCue
                // Without a settings child the cue is built from default settings, so each cue box
                // adds exactly one cue.
                if (cueBuilder != null) {
                    cueBuilder.text = text
                    cue = cueBuilder.build()
                } else {
                    val settings = CueSettingsBuilder()
                    settings.text = text
                    cue = settings.toCueBuilder().build()
                }
                cues.add(cue)
                continue
            }
            reader.skipBytes(boxSize - 8)
        }
        output.accept(TimedCues(cues, -9223372036854775807L, -9223372036854775807L))
    }

    fun deliverResponse(request: Request, response: NetResponse, callback: PendingTask) {
        // Marks and tags the request on the calling thread before handing the DeliveryTask to the
        // HandlerExecutor that the Handler constructor builds.
        request.markDelivered()
        request.addMarker("post-response")
        (mDelegate as HandlerExecutor).execute(DeliveryTask(request, response, callback))
    }

    override fun onDelegateCreated(delegate: LifecycleDelegate) {
        val helper = mDelegate as DeferredLifecycleHelper<LifecycleDelegate>
        DeferredLifecycleHelper.zac(helper, delegate)
        // Runs the queued actions in list order; the list is cleared only after the loop, because
        // removing from a LinkedList while a for loop iterates it would throw
        // ConcurrentModificationException.
        for (action in DeferredLifecycleHelper.zab(helper) as LinkedList<PendingDelegateAction>) {
            DeferredLifecycleHelper.zaa(helper)
            action.zab()
        }
        DeferredLifecycleHelper.zab(helper).clear()
        DeferredLifecycleHelper.zad(helper, null)
    }

    override fun onLogSent(log: TelemetryLog) {
        (mDelegate as Analytics).javaClass
    }

    override fun reset() {}

    override fun encode(o: Any): String {
        val text = StringWriter()
        try {
            // Any IOException is swallowed, so the returned string holds whatever was written
            // before the failure.
            encode(o, text)
        } catch (ignored: IOException) {
        }
        return text.toString()
    }
}
