/*
 * Unrelated static helpers cover task logging, a JVM shutdown hook for an executor, duration
 * formatting, drawable and navigation view-model lookup, and set builders. Others start an HTTP
 * request queue with its worker threads, route stray RxJava errors to the current thread's
 * handler, and decode a tagged binary time-zone rule. readStructure is the only helper that calls
 * another, reading its numbers through readVarLong. The one piece of state is the mutable instance
 * field.
 */
package app.util2

import app.collect.CollectionSizing
import app.span.CommonUtils
import app.errors.ErrorUtil
import app.checks.NullCheck
import app.http.CacheWorker
import app.http.HttpRequestQueue
import app.http.NetworkWorker
import app.nav.viewmodel.NavControllerViewModel
import app.nav.viewmodel.NavControllerViewModelLibraryPart
import app.queue.QueueComponent
import app.request.RequestFactory
import app.scheduling.TaskScheduler
import app.task.QueuedTask
import app.task.WorkQueue
import app.task.WorkRunner
import app.time.TimeZoneRule
import app.time.zone.CachedZone
import app.time.zone.FixedZone
import app.time.zone.PrecomputedZone
import app.viewmodel.EmptyExtras
import app.viewmodel.ViewModelLookup
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.lifecycle.ViewModelStore
import com.android.volley.toolbox.DiskBasedCache
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.r1_2
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import java.io.DataInput
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * The library halves (Guava, Volley, RxJava, navigation view-model store, time-zone reader)
 * that R8 merged into [CoreUtils]; split off from it and out of the build (see README).
 */
object CoreUtilsLibraryPart {
    /**
     * Logs at fine level: the queue name, then the tag left-aligned in 22 columns so entries line
     * up, then the task's name.
     */
    @JvmStatic
    fun logRequest(
        originalHeaders: QueuedTask,
        queue: WorkQueue,
        tag: String
    ) {
        WorkRunner.logger.fine(queue.name.toString() + " " + String.format("%-22s", tag) + ": " + originalHeaders.name)
    }

    /**
     * A null executor or unit throws NullPointerException here. The hook thread is named after the
     * executor's toString and runs only when the JVM shuts down.
     */
    @JvmStatic
    fun addDelayedShutdownHook(
        executor: ExecutorService,
        terminationTimeout: Long,
        timeUnit: TimeUnit
    ) {
        Preconditions.checkNotNull(executor)
        Preconditions.checkNotNull(timeUnit)
        val shutdownHook: Thread = MoreExecutors.newThread(
            "DelayedShutdownHook-for-$executor", r1_2(
                executor, terminationTimeout, timeUnit
            )
        )
        Runtime.getRuntime().addShutdownHook(shutdownHook)
    }

    /**
     * Calls the callable and returns its result or throws a NullPointerException
     * if the result was null.
     */
    @JvmStatic
    fun callNonNull(callable: Callable<TaskScheduler?>): TaskScheduler {
        try {
            val result: TaskScheduler? = callable.call()
            NullCheck.requireNonNull(result, "Scheduler Callable result can't be null")
            return result as TaskScheduler
        } catch (t: Throwable) {
            // Every Throwable from call() or from the null check lands here, and whatever
            // ErrorUtil.wrapOrThrow returns is thrown.
            throw ErrorUtil.wrapOrThrow(t)
        }
    }

    @JvmStatic
    fun formatDuration(nanoseconds: Long): String {
        // Each threshold sits half a unit below a boundary, so rounding never prints 1000 of the
        // smaller unit. 999499 ns gives (999499+500)/1000 = 999 µs, while 999500 ns switches to ms
        // and gives 1 ms. Negatives subtract the half because division truncates toward zero, so
        // -1500 ns gives -2 µs and 0 gives 0 µs.
        val formatted = if (nanoseconds <= -999500000L) {
            CommonUtils.appendLongAndString(StringBuilder(), (nanoseconds - 500000000) / 1000000000, " s ")
        } else if (nanoseconds <= -999500L) {
            CommonUtils.appendLongAndString(StringBuilder(), (nanoseconds - 500000) / 1000000, " ms")
        } else if (nanoseconds <= 0L) {
            CommonUtils.appendLongAndString(StringBuilder(), (nanoseconds - 500) / 1000, " \u00B5s")
        } else if (nanoseconds < 999500L) {
            CommonUtils.appendLongAndString(StringBuilder(), (nanoseconds + 500) / 1000, " \u00B5s")
        } else if (nanoseconds < 999500000L) {
            CommonUtils.appendLongAndString(StringBuilder(), (nanoseconds + 500000) / 1000000, " ms")
        } else {
            CommonUtils.appendLongAndString(StringBuilder(), (nanoseconds + 500000000) / 1000000000, " s ")
        }
        // Each suffix is three characters long, and %6s right-aligns to six without ever
        // truncating.
        return String.format("%6s", formatted)
    }

    @JvmStatic
    fun getDrawable(
        context: Context?,
        resId: Int
    ): Drawable? {
        // The !! throws NullPointerException for a null context.
        return ResourceManagerInternal.get().getDrawable(context!!, resId)
    }

    @JvmStatic
    fun getViewModel(store: ViewModelStore): NavControllerViewModel {
        val lookup = ViewModelLookup(store, NavControllerViewModelLibraryPart.FACTORY, EmptyExtras.instance)
        val modelClass = NavControllerViewModel::class
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return lookup.getViewModel(
            modelClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName"
        ) as NavControllerViewModel
    }

    /**
     * Creates a <i>mutable</i> `HashSet` instance containing the given
     * elements in unspecified order.
     *
     * @param elements the elements that the set should contain
     * @return a newly-created, mutable `HashSet` containing those elements
     */
    @JvmStatic
    fun newHashSet(vararg elements: Any?): HashSet<Any?> {
        return elements.toCollection(HashSet(CollectionSizing.capacityFor(elements.size)))
    }

    @JvmStatic
    fun createRequestQueue(context: Context): HttpRequestQueue {
        // The disk cache is built from the application context, not the caller's.
        val network = QueueComponent(RequestFactory(21))
        val applicationContext = context.applicationContext
        val cacheDirSupplier = QueueComponent(applicationContext)
        val queue = HttpRequestQueue(DiskBasedCache(cacheDirSupplier), network)
        // Stop any running workers before starting new ones
        val oldCacheWorker = queue.cacheWorker
        oldCacheWorker?.quit()
        // Null slots are skipped, and the others get the quit flag set before the interrupt.
        for (worker in queue.networkWorkers) {
            if (worker != null) {
                worker.quit = true
                worker.interrupt()
            }
        }
        // The cache worker starts before any network worker. Both kinds share the queue's network
        // queue, cache and delivery, and one network worker fills each slot, so the array length
        // sets the thread count.
        val cacheWorker = CacheWorker(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery)
        queue.cacheWorker = cacheWorker
        cacheWorker.start()
        for (index in queue.networkWorkers.indices) {
            val worker = NetworkWorker(queue.networkQueue, queue.network, queue.cache, queue.delivery)
            queue.networkWorkers[index] = worker
            worker.start()
        }
        return queue
    }

    /**
     * Wraps the error if it is not one of the expected types and hands it
     * to the current thread's uncaught exception handler.
     * @param error the error, may be null
     */
    @JvmStatic
    fun onError(error: Throwable?) {
        var error: Throwable? = error
        // Null becomes a NullPointerException. The six listed types pass through unchanged, and
        // anything else is wrapped in UndeliverableException with the original as cause and its
        // text appended.
        error = if (error == null) {
            NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
        } else {
            if (error is OnErrorNotImplementedException || error is MissingBackpressureException
                || error is IllegalStateException || error is NullPointerException
                || error is IllegalArgumentException || error is CompositeException
            ) {
                error
            } else {
                UndeliverableException(
                    "The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling"
                            + " | " + error, error
                )
            }
        }
        // The trace is printed first, then the error goes straight to the current thread's
        // uncaught-exception handler rather than being thrown.
        error.printStackTrace()
        val currentThread: Thread = Thread.currentThread()
        val handler = currentThread.uncaughtExceptionHandler
        handler.uncaughtException(currentThread, error)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readStructure(io: DataInput, path: String?): TimeZoneRule? {
        // The first unsigned byte picks the encoding, and any value besides 67, 70 or 80 throws
        // IOException. Under 67 the structure read is wrapped in CachedZone, and under 80 it is
        // returned bare.
        return when (io.readUnsignedByte()) {
            67 -> {
                val tree = PrecomputedZone.readFrom(io, path)
                CachedZone(tree)
            }
            70 -> {
                val format = io.readUTF()
                // Both numbers come back scaled by readVarLong and are cut to Int, keeping the low
                // 32 bits, so a single head byte of 1 yields 1800000.
                val hashSalt: Int = readVarLong(io).toInt()
                val recordCount: Int = readVarLong(io).toInt()
                val store = FixedZone(
                    path,
                    hashSalt,
                    format,
                    recordCount
                )
                // A store equal to BASE is swapped for the shared BASE instance itself.
                if (store == TimeZoneRule.BASE) TimeZoneRule.BASE else store
            }
            80 -> PrecomputedZone.readFrom(
                io,
                path
            )
            else -> throw IOException("Invalid encoding")
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readVarLong(input: DataInput): Long {
        // The top two bits of the first byte choose the form. Form 0 uses only the low six bits,
        // sign-extended to -32..31, times 1800000, so 0x02 gives 3600000 and 0x3F gives -1800000.
        val sizeAndHead: Int = input.readUnsignedByte()
        return when (sizeAndHead.shr(6)) {
            0 -> (sizeAndHead shl 26 shr 26).toLong() * 1800000
            1 -> {
                // Form 1 puts the six bits above three more bytes, sign-extends from 30 bits
                // through the Int shifts, and multiplies by 60000 as a Long.
                val i: Int = (sizeAndHead shl 26 shr 2
                        or (input.readUnsignedByte() shl 16)
                        or (input.readUnsignedByte() shl 8)
                        or input.readUnsignedByte())
                i * 60000L
            }
            2 -> {
                // Form 2 places the six bits above four more bytes and multiplies by 1000. Form 3
                // ignores them and reads a raw 8-byte long with no scaling.
                val l = ((sizeAndHead.toLong() shl 58) shr 26) or
                        (input.readUnsignedByte() shl 24).toLong() or
                        (input.readUnsignedByte() shl 16).toLong() or
                        (input.readUnsignedByte() shl 8).toLong() or
                        input.readUnsignedByte().toLong()
                l * 1000L
            }
            else -> input.readLong()
        }
    }

    /**
     * Returns a set containing the given elements, minus duplicates, in the order each
     * element first appears.
     */
    @JvmStatic
    fun setOf(vararg elements: Any?): Set<Any?>? {
        // The kind of set depends on the count: none gives emptySet(), one gives an immutable
        // singleton, and two or more give a LinkedHashSet. It is never null despite the nullable
        // type.
        return when (elements.size) {
            0 -> emptySet()
            1 -> Collections.singleton(elements[0])
            else -> elements.toCollection(LinkedHashSet(CollectionSizing.capacityFor(elements.size)))
        }
    }

    /**
     * Null until assigned elsewhere, since nothing in this object sets or reads it.
     */
    @JvmField
    var instance: OrderViewModel? = null
}
