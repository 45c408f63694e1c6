/*
 * Packs several unrelated roles into one class, chosen by constructor and recorded in kind. Kind 0
 * tracks the default network through a NetworkCallbackAdapter, 1 wraps a Spatializer, 2 holds two
 * 4x4 float arrays, and 3 and 4 act as the editor of a disk cache entry. Kind 5 forwards an
 * Observer stream and switches to a second Upstream when the first completes without items. The
 * fields resource, connected, owner and state mean different things per kind, and each method
 * casts them for one kind, so calling it on another kind throws ClassCastException. The kind-4
 * methods lock on the DiskEditor and use connected as a done flag.
 */
package app.network

import android.media.AudioAttributes
import android.media.Spatializer
import android.opengl.Matrix
import android.util.Log
import app.audio.AudioChannels
import app.callbacks3.AudioAttributesHolder
import app.callbacks3.AudioFormatInfo
import app.disk.BufferedDiskSink
import app.disk.DiskCache
import app.disk.DiskCacheEntry
import app.disk.DiskEditor
import app.disk.DiskEntry
import app.disk.DiskSink
import app.disk.DiskSnapshot
import app.disk.NullSink
import app.disk.SinkTimeout
import app.nav.viewmodel.EditorCallback
import app.rx.AtomicDisposable
import app.rx.Disposable
import app.rx.DisposableHolder
import app.rx.DisposableState
import app.rx.Observer
import app.rx.Upstream
import app.util.ConnectivityManagerRef
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.sqrt

class NetworkMonitor : Subscriber,
    Observer {
    /**
     * Holds the written-index flags (kinds 3 and 4, null when the entry is already readable), the
     * ConnectivityManagerRef (0), the fallback Upstream (5) or a float array (2).
     */
    @JvmField var resource: Any? = null
    /**
     * Means an active network at register (0), a non-zero immersive level (1), edit already
     * committed or closed (4), or no item received yet (5).
     */
    @JvmField var connected = false
    @JvmField val kind: Int
    @JvmField val owner: Any
    @JvmField var state: Any? = null
    constructor() {
        this.kind           = 2
        this.owner          = FloatArray(16)
        this.resource       = FloatArray(16)
        this.state          = DisposableHolder()
    }
    constructor(network: Spatializer) {
        kind = 1
        owner = network
        connected = network.immersiveAudioLevel != 0
    }
    constructor(target: ConnectivityManagerRef, task: CheckPaymentTask) {
        kind = 0
        // The adapter holds this monitor as its target, and kind 0 makes it post a NetworkTask on
        // the main handler.
        this.state = NetworkCallbackAdapter(this, 0)
        this.resource = target
        owner = task
    }
    constructor(target: DiskCache, entry: DiskCacheEntry) {
        this.kind = 3
        this.state  = target
        this.owner     = entry
        // One flag per value file, marking which files this edit writes; not allocated when the
        // entry already has readable values.
        this.resource  = if (entry.readable) null else BooleanArray(target.valueCount)
    }
    @Throws(IOException::class)
    fun close() {
        when (this.kind) {
            // Kind 3 closes by completing the edit with false.
            3 -> DiskCache.completeEdit(state as DiskCache, this, false)
            else -> {
                val editor = state as DiskEditor
                synchronized(editor) {
                    // check throws IllegalStateException on a second close or a close after
                    // commit.
                    check(!connected)
                    val entry = owner as DiskEntry

                    // If another editor has taken the entry over, nothing is completed, but this
                    // editor is still marked done.
                    if (entry.currentEditor == this) {
                        editor.completeEdit(this, false)
                    }
                    connected = true
                }
            }
        }
    }

    constructor(target: DiskEditor, entry: DiskEntry) {
        this.kind = 4
        this.state  = target
        this.owner     = entry
        // Fixed at two flags, so for an entry that is not yet readable, newSink accepts only index
        // 0 or 1.
        this.resource  = if (entry.readable) null else BooleanArray(2)
    }

    fun canBeSpatialized2(audioAttributes: AudioAttributesHolder, format: AudioFormatInfo): Boolean {
        var channelCount = format.channelCount
        // Some formats report a channel count that has to be mapped before a channel mask can be built.
        if (format.mimeType == "audio/eac3-joc") {
            if (format.channelCount == 16) {
                channelCount = 12
            }
        } else if (format.mimeType == "audio/iamf") {
            // An unknown IAMF count (-1) is treated as 6 channels; for example, AC-4 reporting 21
            // becomes 24 below.
            channelCount = if (format.channelCount == -1) 6 else format.channelCount
        } else if (format.mimeType == "audio/ac4" && (format.channelCount == 18 || format.channelCount == 21)) {
            channelCount = 24
        }

        val channelConfig: Int = AudioChannels.channelMaskForCount(channelCount)

        // With no mask for the count, the Spatializer cannot be queried, so the format is reported
        // as not spatializable.
        if (channelConfig == 0) {
            return false
        }

        val audioFormat = android.media.AudioFormat.Builder()
            .setEncoding(android.media.AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(channelConfig)
        // A rate of -1 means unknown and leaves the builder default; only the layout and rate
        // vary, with the encoding fixed at 16-bit PCM.
        if (format.sampleRate != -1) {
            audioFormat.setSampleRate(format.sampleRate)
        }

        return (owner as Spatializer).canBeSpatialized(
            audioAttributes.platformHolder().audioAttributes as AudioAttributes,
            audioFormat.build()
        )
    }
    override fun register(): Boolean {
        // Set from activeNetwork before registering, so connected holds a value even if
        // registration then fails.
        connected = (resource as ConnectivityManagerRef).get().activeNetwork != null

        try {
            (resource as ConnectivityManagerRef).get().registerDefaultNetworkCallback(state as NetworkCallbackAdapter)
            return true
        } catch (e: RuntimeException) {
            // A failed registration is logged only when WARN is loggable for the tag; either way
            // it returns false.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Failed to register callback", e)
            }
        }

        return false
    }

    fun commit() {
        val editor = state as DiskEditor
        synchronized(editor) {
            check(!connected)
            val outer = owner as DiskEntry

            if (outer.currentEditor == this) {
                // Same guard as close, but completes the edit with true.
                editor.completeEdit(this, true)
            }
            connected = true
        }
    }
    fun getFile(): File {
        val cache = state as DiskCache
        synchronized(cache) {
            val entry = owner as DiskCacheEntry

            // Identity check: only the entry's current editor may obtain the file.
            if (entry.currentEditor !== this) {
                throw IllegalStateException()
            }

            // Marks value 0 as written so the edit knows this file is meant to exist.
            if (!entry.readable) {
                (resource as BooleanArray)[0] = true
            }

            val dirtyFile = entry.dirtyFiles[0]
            // Creates the cache directory so the caller can write the dirty file straight away.
            cache.directory.mkdirs()

            return dirtyFile
        }
    }

    override fun onSubscribe(d: Disposable?) {
        val atomicDisposable = state as AtomicDisposable
        // Retries until the swap wins. A DISPOSED state disposes the incoming handle, and a
        // successful swap disposes the one it replaced.
        while (true) {
            val o = atomicDisposable.get()
            if (o === DisposableState.DISPOSED) {
                d?.dispose()
                return
            }
            val current = o as Disposable?
            if (atomicDisposable.compareAndSet(current, d)) {
                current?.dispose()
                return
            }
        }
    }

    override fun onNext(v: Any?) {
        // The first item clears the flag, so a later onComplete is passed downstream instead of
        // switching sources.
        if (connected) {
            connected = false
        }

        (owner as Observer).onNext(v)
    }
    override fun onError(e: Throwable?) {
        (owner as Observer).onError(e)
    }

    override fun onComplete() {
        if (connected) {
            // The first source ended empty. Clearing the flag before subscribing to the fallback
            // makes the fallback's own completion end the stream. For example, the source
            // completes with no items, the fallback emits 2 items and completes, and onComplete is
            // then forwarded.
            connected = false

            (resource as Upstream).subscribe(this)
        } else {
            (owner as Observer).onComplete()
        }
    }
    fun newSink(index: Int): DiskSink {
        val editor = state as DiskEditor
        synchronized(editor) {
            check(!connected)
            val entry = owner as DiskEntry

            if (entry.currentEditor != this) {
                // A superseded editor gets a NullSink, so its writes are dropped instead of
                // raising errors.
                return NullSink()
            }

            if (!entry.readable) {
                (resource as BooleanArray)[index] = true
            }

            val dirtyFile = entry.dirtyFiles[index]
            val sink: DiskSink
            try {
                sink = try {
                    BufferedDiskSink(
                        FileOutputStream(
                            dirtyFile,
                            false
                        ),
                        SinkTimeout()
                    )
                } catch (e: FileNotFoundException) {
                    // A missing parent directory causes the first open to fail, so the directories
                    // are created and the open retried once.
                    dirtyFile.parentFile.mkdirs()

                    BufferedDiskSink(
                        FileOutputStream(
                            dirtyFile,
                            false
                        ),
                        SinkTimeout()
                    )
                }
            } catch (e: FileNotFoundException) {
                // If the retry also fails, a NullSink is returned.
                return NullSink()
            }

            // The sink is wrapped with an EditorCallback that carries both the editor and this
            // monitor.
            return DiskSnapshot(sink, EditorCallback(5, editor, this))
        }
    }

    override fun unregister() {
        (resource as ConnectivityManagerRef).get().unregisterNetworkCallback(state as NetworkCallbackAdapter)
    }
    fun abort() {
        val entry = owner as DiskEntry

        if (entry.currentEditor == this) {
            val editor: DiskEditor = state as DiskEditor
            // When the entry cannot be removed at once, it is flagged zombie instead of completed.
            if (editor.supportsImmediateRemoval) {
                editor.completeEdit(this, false)
            } else {
                entry.zombie = true
            }
        }
    }

    companion object {
        private const val TAG: String = "ConnectivityMonitor"
        @JvmStatic
        fun computeRotationMatrix(rotationMatrix: FloatArray?, gravity: FloatArray) {
            Matrix.setIdentityM(rotationMatrix, 0 /* offset */)
            val gravityNorm = sqrt((gravity[8] * gravity[8] + gravity[10] * gravity[10]).toDouble())
                .toFloat()
            rotationMatrix!![0 /* 0 * 4 + 0 */] =
                gravity[10] / gravityNorm
            rotationMatrix[2 /* 0 * 4 + 2 */] =
                gravity[8] / gravityNorm
            rotationMatrix[2 * 4 + 0] = -gravity[8] / gravityNorm
            rotationMatrix[2 * 4 + 2] = gravity[10] / gravityNorm
        }
    }

    constructor(target: Observer, downstream: Upstream) {
        this.kind = 5
        this.owner = target
        this.resource          = downstream
        // Starts true, so a first source that completes empty triggers the switch to downstream.
        connected             = true
        this.state          = AtomicDisposable()
    }
}
