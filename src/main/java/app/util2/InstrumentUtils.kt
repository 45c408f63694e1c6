/*
 * Holds static helpers for network requests, cached responses and instrument data. The
 * instrument-file helpers all go through getInstrumentDir, so they do nothing or return null when
 * that cache subdirectory cannot be created. readInstrumentFile deletes any file it cannot read or
 * parse. Outgoing data is posted through RequestFactory to paths built from the application id.
 * The remaining helpers are independent: they build a 304 result from a cache entry, copy a stream
 * through a pooled buffer, detect Facebook SDK frames on a thread's stack, filter navigation keys
 * and measure a bundle's parceled size.
 */
package app.util2

import app.call.RpcMethod
import app.call.RpcStatus
import app.core.LoadBannersSuspend
import app.core.ResponseCallback
import app.core.ExecutorProvider
import app.core.Util
import app.core.ViewRef
import app.event.EventDispatcher
import app.http.ApiRequest
import app.http.HttpHeader
import app.http.HttpLog
import app.http.HttpResult
import app.request.RequestFactory
import app.util.AppEventLogger
import com.android.volley.toolbox.ByteArrayPool
import com.android.volley.toolbox.PoolingByteArrayOutputStream
import com.google.common.base.Preconditions
import io.grpc.stub.StreamObserver
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TreeSet
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.nav.viewmodel.NavItem

object InstrumentUtils {
    @JvmStatic
    fun failUnimplemented(methodDescriptor: RpcMethod, responseObserver: StreamObserver<*>) {
        // A null argument fails right here with NullPointerException, before anything is reported
        // to the observer.
        Preconditions.checkNotNull(methodDescriptor, "methodDescriptor")
        Preconditions.checkNotNull(responseObserver, "responseObserver")
        // The call is failed through the observer, with an UNIMPLEMENTED status whose description
        // includes the method's full name.
        responseObserver.onError(
            RpcStatus.UNIMPLEMENTED.withDescription("Method " + methodDescriptor.fullMethodName + " is unimplemented")
                .asException()
        )
    }

    @JvmStatic
    fun buildAppIndexingRequest(
        tree: String?,
        viewRef: ViewRef?,
        appId: String?
    ): LoadBannersSuspend? {
        // The path is the app id followed by /app_indexing, formatted with Locale.US; no body JSON
        // and no callback are passed here.
        val request: LoadBannersSuspend = RequestFactory.newPostRequest(
            viewRef,
            String.format(Locale.US, "%s/app_indexing", appId),
            null as JSONObject?,
            null as Util?
        )
        // Existing params are reused when present, so values already set on the request are kept,
        // and the bundle is written back further down.
        val parameters: Bundle = request.params ?: Bundle()
        parameters.putString("tree", tree)
        val context: Context = ExecutorProvider.getContext()
        var versionName: String
        // If the package cannot be found, the lookup falls back instead of failing the request.
        versionName = try {
            val packageInfo: PackageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0
            )
            packageInfo.versionName
        } catch (ignored: PackageManager.NameNotFoundException) {
            ""
        }
        parameters.putString("app_version", versionName)
        parameters.putString("platform", "android")
        parameters.putString("request_type", "app_indexing")
        parameters.putString("device_session_id", AppEventLogger.getSessionId())
        request.params = parameters
        request.setCallback(ResponseCallback(2))
        return request
    }

    @JvmStatic
    fun deleteInstrument(
        name: String?
    ) {
        // Nothing happens when the directory is unavailable or no name is given. The result of
        // delete is discarded, so a missing file passes silently.
        val file = getInstrumentDir()
        if (file == null || name == null) {
            return
        }
        val instrument = File(file, name)
        instrument.delete()
    }

    @JvmStatic
    fun getInstrumentDir(): File? {
        val context: Context = ExecutorProvider.getContext()
        // The directory sits under the app's cache dir and is created on first use; null is
        // returned only if it neither exists nor can be made.
        val instrumentDir = File(context.getCacheDir(), "instrument")
        if (instrumentDir.exists() || instrumentDir.mkdirs()) {
            return instrumentDir
        }
        return null
    }

    @JvmStatic
    fun notModifiedResponse(
        request: ApiRequest,
        networkTimeMs: Long,
        headers: List<HttpHeader>
    ): HttpResult? {
        // Without a cache entry, the 304 result has no body and carries only the headers passed
        // in.
        val entry = request.cacheEntry ?: return HttpResult(
            304,
            null as ByteArray?,
            true,
            networkTimeMs,
            headers
        )
        // Names from the fresh headers are collected case-insensitively, so a cached "etag" is not
        // added next to a fresh "ETag"; the fresh header wins.
        val set: TreeSet<String> = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
        if (!headers.isEmpty()) {
            for (header in headers) {
                set.add(header.name)
            }
        }
        val combinedHeaders: MutableList<HttpHeader?> = ArrayList(headers)
        val allHeaders = entry.allResponseHeaders
        // The full cached header list is preferred. The name-to-value map is used only when that
        // list is null, so an empty but non-null list adds nothing.
        if (allHeaders != null) {
            if (!allHeaders.isEmpty()) {
                for (header in entry.allResponseHeaders) {
                    if (!set.contains(header.name)) {
                        combinedHeaders.add(header)
                    }
                }
            }
        } else if (!entry.responseHeaders.isEmpty()) {
            for ((key, value) in entry.responseHeaders) {
                if (!set.contains(key)) {
                    combinedHeaders.add(HttpHeader(key, value))
                }
            }
        }
        return HttpResult(304, entry.data, true, networkTimeMs, combinedHeaders)
    }

    /**
     * Reads the contents of an InputStream into a byte[].
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readStreamToBytes(
        stream: InputStream, size: Int, pool: ByteArrayPool
    ): ByteArray? {
        // The output stream draws from the same pool and starts at the expected size.
        val output = PoolingByteArrayOutputStream(pool, size)
        var b: ByteArray? = null
        try {
            // Data is copied through a pooled buffer of at least 1024 bytes until read returns -1.
            b = pool.getBuf(1024)
            var count: Int
            while (stream.read(b).also { count = it } != -1) {
                output.write(b, 0, count)
            }
            return output.toByteArray()
        } finally {
            try {
                // Close the InputStream
                stream.close()
            } catch (e: IOException) {
                HttpLog.error("Error occurred when closing InputStream")
            }
            pool.returnBuf(b)
            output.close()
        }
    }

    /**
     * Checks if the frame belongs to Facebook SDK libraries
     * @param element
     * @return True if the frame belongs to Facebook SDK libraries.
     * False, otherwise.
     */
    @JvmStatic
    fun isFacebookFrame(element: StackTraceElement): Boolean {
        // Matching is by substring anywhere in the class name, so any class whose name contains
        // either string counts.
        return element.getClassName().contains("com.facebook")
                || element.getClassName().contains("com.meta")
    }

    /**
     * Checks if the thread running the method is part of the Facebook SDK
     * @param t The current running thread
     * @return True if a Facebook SDK frame is found that is not a click or touch
     * handler of the codeless or suggested events packages.
     * False, if no such frame exists or stack trace is null.
     */
    @JvmStatic
    fun hasFacebookCaller(t: Thread): Boolean {
        // Frames are checked from the top of the thread's stack, and the first Facebook frame
        // decides the result. Click, item-click and touch handlers in the codeless and
        // suggested-events packages are passed over, and scanning continues. A stack whose only
        // Facebook frames are codeless onClick frames therefore returns false.
        val frames: Array<StackTraceElement>? = t.stackTrace
        if (frames != null) {
            for (frame in frames) {
                if (isFacebookFrame(frame)) {
                    if (frame.getClassName().contains("com.facebook.appevents.codeless") ||
                        frame.getClassName().contains("com.facebook.appevents.suggestedevents")
                    ) {
                        if (frame.getMethodName().contains("onClick") ||
                            frame.getMethodName().contains("onItemClick") ||
                            frame.getMethodName().contains("onTouch")
                        ) {
                            continue
                        }
                    }
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun filterEnabledKeys(
        map: Map<String?, NavItem?>,
        function: Function1<String?, Boolean?>
    ): List<String?>? {
        val target = LinkedHashMap<String?, NavItem?>()
        for (entry in map) {
            // The first pass keeps entries that are neither hidden nor system, in the map's
            // iteration order, thanks to LinkedHashMap.
            val hidden = entry.value?.isHidden
            if (!hidden!! && !entry.value!!.isSystem) target.put(
                entry.key,
                entry.value
            )
        }
        val iterable = target.keys
        val destination = ArrayList<String?>()
        val iterator = iterable.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            // The second pass keeps only the keys the predicate accepts, still in the same order.
            if (function.invoke(element) as Boolean) {
                destination.add(element)
            }
        }
        return destination
    }

    /**
     * Tries to read the file name passed
     *
     * @param file
     * The name of the file to be read
     * @return A JSONObject containing the contents of the read file
     */
    @JvmStatic
    fun readInstrumentFile(file: String): JSONObject? {
        val dir = getInstrumentDir()
        if (dir != null) {
            val standardFile = File(dir, file)
            try {
                // A read or parse failure of any kind, including a missing file, deletes the file
                // and returns null, so a bad entry is not read again.
                val responseString: String = EventDispatcher.readAll(FileInputStream(standardFile))
                return JSONObject(responseString)
            } catch (ex: java.lang.Exception) {
                deleteInstrument(file)
            }
        }
        return null
    }

    @JvmStatic
    fun sendInstruments(
        type: String?,
        details: JSONArray,
        callback: Util?
    ) {
        // An empty array sends nothing.
        if (details.length() == 0) {
            return
        }
        val instrumentData = JSONObject()
        try {
            // The details array is stored as a string under the given type key. EventDispatcher's
            // params are then copied in and overwrite any key with the same name. A JSONException
            // cancels the whole send.
            instrumentData.put(type, details.toString())
            val param = EventDispatcher.getParams()
            if (param != null) {
                val keys = param.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    instrumentData.put(key, param.get(key))
                }
            }
        } catch (e: JSONException) {
            return
        }
        // The request posts to the application id followed by /instruments and runs right away
        // with the caller's callback.
        RequestFactory.newPostRequest(
            null, String.format("%s/instruments", ExecutorProvider.getApplicationId()),
            instrumentData, callback
        ).execute()
    }

    @JvmStatic
    fun getBundleSize(bundle: Bundle): Int {
        // The size is measured by writing the bundle into an obtained Parcel and reading its data
        // size. recycle in finally returns the Parcel even if writing throws.
        val p = Parcel.obtain()
        try {
            p.writeBundle(bundle)
            return p.dataSize()
        } finally {
            p.recycle()
        }
    }

    /**
     * Attempts to write the input dataString to a file with the input filename
     *
     * @param filename
     * @param dataString
     */
    @JvmStatic
    fun writeInstrumentFile(
        filename: String?, dataString: String?
    ) {
        // Nothing is written when the directory or either argument is missing. An existing file is
        // overwritten with the string's UTF-8 bytes, and write errors are swallowed.
        val file = getInstrumentDir()
        if (file == null || filename == null || dataString == null) {
            return
        }
        val instrument = File(file, filename)
        try {
            FileOutputStream(instrument).use { fos ->
                fos.write(dataString.toByteArray())
            }
        } catch (ex: java.lang.Exception) {
            // ignore exception
        }
    }

    @JvmField
    var instance: SharedInstance? = null
}
