/*
 * Runs one of several background jobs chosen by kind, with source as its input. Kind 0 snapshots a
 * weakly held view into a Base64 JPEG string, kind 1 trims and compacts a disk cache, kind 2 runs
 * a loader and posts its result, and any other kind returns source unchanged. The same object can
 * also act as a ConfigSource whose apply ignores its input and returns source.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Process
import android.util.Base64
import android.view.View
import androidx.core.os.OperationCanceledException
import app.cache.DiskCache
import app.config.ConfigSource
import app.loader.BackgroundLoadTask
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class BackgroundTask(@JvmField val source: Any?, @JvmField val kind: Int) :
    Callable<Any?>, ConfigSource {
    /**
     * Holds the view through a WeakReference so a queued task does not keep it alive; kind 0
     * expects exactly this wrapping.
     */
    constructor(view: View) : this(WeakReference(view as Any), 0)

    override fun apply(input: Any?): Any? {
        return this.source
    }

    @Throws(IOException::class)
    override fun call(): Any? {
        return when (this.kind) {
            0 -> {
                // A view that has been collected, or has zero width or height, produces an empty
                // string instead of a bitmap.
                val viewRef = (source as WeakReference<*>).get() as View?
                return if (viewRef != null && viewRef.width != 0 && viewRef.height != 0) {
                    val b = Bitmap.createBitmap(
                        viewRef.width,
                        viewRef.height,
                        Bitmap.Config.RGB_565
                    )
                    viewRef.draw(Canvas(b))
                    val baos = ByteArrayOutputStream()
                    // Quality 10 on the 0 to 100 JPEG scale keeps the encoded string small at the
                    // cost of detail.
                    b.compress(Bitmap.CompressFormat.JPEG, 10, baos)
                    Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
                } else ""
            }

            1 -> {
                val cache = this.source as DiskCache
                // Serializes trimming and journal rebuilding with any other code that synchronizes
                // on the same cache object.
                synchronized(cache) {
                    // Nothing to clean up once the cache is closed.
                    if (cache.journalWriter != null) {
                        cache.trimToSize()
                        if (cache.isRebuildRequired()) {
                            cache.rebuildJournal()
                            cache.redundantOpCount = 0
                        }
                    }
                }
                null
            }

            2 -> {
                val task = this.source as BackgroundLoadTask
                task.invoked.set(true)
                var result: Any? = null
                try {
                    Process.setThreadPriority(10)
                    try {
                        result = task.loader.onLoadInBackground()
                    } catch (e: OperationCanceledException) {
                        // The cancellation exception is rethrown only if the task was not marked
                        // cancelled; an expected cancellation leaves result null.
                        if (!task.cancelled.get()) {
                            throw e
                        }
                    }
                    Binder.flushPendingCommands()
                } catch (e: Throwable) {
                    task.cancelled.set(true)
                    throw e
                } finally {
                    // Runs on success, failure and cancellation alike, so the result is always
                    // posted, as null when loading did not finish.
                    task.postResult(result)
                }
                result
            }

            else -> this.source
        }
    }
}
