/*
 * Gathers static helpers used across unrelated layers: giving sets, collections, lists and map
 * entries a shared mutex, pruning and reading JSON, finding a zip file's central directory,
 * turning an SSLSession into a TlsHandshake, suppressing layout during transitions and checking
 * analytics event properties. The only state the helpers share is sTransitionsAvailable, which
 * suppressLayout reads and may clear. Instances are StartStopListeners that leave start and stop
 * empty, so a subclass supplies only the failure and result callbacks.
 */
package app.util

import android.os.Build
import android.view.ViewGroup
import androidx.transition.L_2
import app.analytics.json.JsonDates
import app.analytics.property.BooleanEventProperty
import app.analytics.property.DateEventProperty
import app.analytics.property.DoubleEventProperty
import app.analytics.property.EventProperty
import app.analytics.property.LongEventProperty
import app.analytics.property.StringEventProperty
import app.callback.CallbackResult
import app.io.CloseableResource
import app.keywords.KeywordEntry
import app.protocol.Protocols
import app.tls.TlsCipher
import app.tls.TlsHandshake
import app.tls.util.TlsUtils
import app.window.StartStopListener
import app.zip.CentralDirectory
import com.google.common.collect.B8_2
import com.google.common.collect.C8_2
import com.google.common.collect.F8_2
import com.google.common.collect.p8_2
import com.google.common.collect.r8_2
import com.google.common.collect.s8_2
import java.io.IOException
import java.io.RandomAccessFile
import java.security.cert.Certificate
import java.util.RandomAccess
import java.util.SortedSet
import java.util.zip.ZipException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import org.json.JSONException
import org.json.JSONObject

/**
 * The library halves (Guava synchronized wrappers, OkHttp TLS handshake, zip central-directory
 * reader, transition suppressLayout, event-property JSON) that R8 merged into [AppUtils]; split off
 * from it and out of the build (see README).
 */
abstract class AppUtilsLibraryPart : StartStopListener {
    abstract fun onFailure(throwable: Throwable)

    abstract fun onResult(result: CallbackResult)

    /**
     * Left empty on purpose, like onStop, so subclasses need not override the lifecycle hooks.
     */
    override fun onStart() {}

    override fun onStop() {}

    companion object {
        /**
         * Process-wide and only ever turned from true to false, so after one NoSuchMethodError
         * every later suppressLayout call below API 29 does nothing.
         */
        @JvmField
        var sTransitionsAvailable: Boolean = true

        @JvmStatic
        fun <E> wrapSet(set: Set<E>, mutex: Any?): C8_2<E> {
            // A SortedSet goes to F8_2 and any other set to C8_2, both with the same mutex.
            return if (set is SortedSet<E>) F8_2(set, mutex) else C8_2(set, mutex)
        }

        @JvmStatic
        fun <E> wrapCollection(mutex: Any?, collection: Collection<E>): p8_2<E> {
            // Order matters: a SortedSet is also a Set, so it must be matched first, and lists go
            // through wrapList to split by RandomAccess.
            return when (collection) {
                is SortedSet<E> -> F8_2(collection, mutex)
                is Set<E> -> C8_2(collection, mutex)
                is List<E> -> wrapList(collection, mutex)
                else -> p8_2(collection, mutex)
            }
        }

        @JvmStatic
        fun <K, V> wrapEntry(entry: Map.Entry<K, V>?, mutex: Any?): r8_2<K, V>? {
            // A null entry stays null rather than being wrapped.
            return if (entry == null) null else r8_2(entry, mutex)
        }

        @JvmStatic
        fun removeEmptyObjects(jsonObject: JSONObject): Boolean {
            // Depth-first: each nested object is pruned before its parent checks whether that
            // object ended up empty.
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val currentJSONObject = jsonObject.optJSONObject(iterator.next())
                if (currentJSONObject != null && removeEmptyObjects(currentJSONObject)) {
                    // Removes through the iterator, so the key loop carries on without skipping
                    // keys.
                    iterator.remove()
                }
            }
            // For example {"a":{"b":{}},"c":1} loses "b" and then "a", but returns false because
            // "c" remains; non-object values are never removed.
            return jsonObject.length() == 0
        }

        @JvmStatic
        fun closeQuietly(resource: CloseableResource?) {
            if (resource != null) {
                try {
                    resource.close()
                } catch (e: IOException) {
                    // Closing is best-effort.
                }
            }
        }

        @JvmStatic
        fun registerEntries(jsonObject: JSONObject) {
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key: String = iterator.next()
                // Keys whose value is not an object are skipped.
                val jObj = jsonObject.optJSONObject(key) ?: continue
                val keys = jObj.optString("k")
                val description = jObj.optString("v")
                // optString gives "" for a missing "k", so entries without keywords are never
                // registered; a missing "v" becomes an empty description.
                if (keys.isEmpty()) {
                    continue
                }
                // Keywords are split on bare commas, so "hi, hello" gives "hi" and " hello" with
                // the space kept.
                KeywordEntry.getRegistry().add(KeywordEntry(key, description, keys.split(",")))
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun findCentralDirectory(file: RandomAccessFile): CentralDirectory {
            val length = file.length()
            // The scan starts 22 bytes from the end; a 100-byte file scans offsets 78 down to 0.
            var scanOffset = length - 22L
            var stopOffset = 0L
            if (scanOffset < 0L) {
                throw ZipException("File too short to be a zip file: " + file.length())
            }
            val lowestOffset = length - 65558L
            // In large files the scan stops 65558 bytes from the end instead of going back to
            // offset 0.
            if (lowestOffset >= 0L) {
                stopOffset = lowestOffset
            }
            // readInt reads big-endian, so the signature and the size and offset below are
            // byte-reversed to match the little-endian values stored in the file.
            val signature = Integer.reverseBytes(101010256)
            // Scan backwards for the end-of-central-directory signature.
            do {
                file.seek(scanOffset)
                if (file.readInt() == signature) {
                    // Skip the disk numbers and entry counts.
                    file.skipBytes(2)
                    file.skipBytes(2)
                    file.skipBytes(2)
                    file.skipBytes(2)
                    val directory = CentralDirectory(0)
                    // Masking keeps the size and offset unsigned, so values of 2^31 or more do not
                    // turn negative.
                    directory.size = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                    directory.offset = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                    return directory
                }
                scanOffset -= 1L
            } while (scanOffset >= stopOffset)
            // Reached when no offset in the scanned range holds the signature.
            throw ZipException("End Of Central Directory signature not found")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshakeOf(session: SSLSession): TlsHandshake {
            val cipherSuite = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
            // Both null-cipher names count as a failed handshake and are reported as an
            // IOException, not an IllegalStateException.
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuite")
            }
            val cipher = TlsCipher.fromJavaName(cipherSuite)
            val protocol = session.protocol ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = Protocols.parseTlsVersion(protocol)
            // An unverified peer gives an empty certificate list instead of failing the handshake.
            val peerCertificates: List<Certificate> = try {
                val certificates = session.peerCertificates
                if (certificates != null) TlsUtils.immutableListOf(*certificates) else emptyList()
            } catch (e: SSLPeerUnverifiedException) {
                emptyList()
            }
            val localCertificates = session.localCertificates
            // The peer list is worked out here, so the supplier handed to TlsHandshake always
            // returns the same list.
            return TlsHandshake(
                tlsVersion,
                cipher,
                if (localCertificates != null) TlsUtils.immutableListOf(*localCertificates) else emptyList(),
                { peerCertificates }
            )
        }

        @JvmStatic
        fun <E> wrapList(list: List<E>, mutex: Any?): s8_2<E> {
            // Lists that implement RandomAccess go to B8_2, others to s8_2.
            return if (list is RandomAccess) B8_2(list, mutex) else s8_2(list, mutex)
        }

        @JvmStatic
        fun suppressLayout(sceneRoot: ViewGroup, enabled: Boolean) {
            // From API 29 the call is made every time; below that it is made only until it first
            // fails.
            if (Build.VERSION.SDK_INT >= 29) {
                L_2.b(sceneRoot, enabled)
            } else if (sTransitionsAvailable) {
                try {
                    L_2.b(sceneRoot, enabled)
                } catch (e: NoSuchMethodError) {
                    // Method missing on this platform; stop trying.
                    sTransitionsAvailable = false
                }
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun extractPropertyValue(property: EventProperty): Any {
            // The name checks run before the type check, so a reserved name is rejected even when
            // its value is valid.
            val key = property.name ?: throw IllegalArgumentException("Property key cannot be null.")
            if (key == "baseType") {
                if (property !is StringEventProperty) {
                    throw IllegalArgumentException("baseType must be a string.")
                }
            }
            // Any "baseType." sub-key is refused, whatever the property's type.
            if (key.startsWith("baseType.")) {
                throw IllegalArgumentException("baseType must be a string.")
            }
            if (key == "baseData") {
                throw IllegalArgumentException("baseData must be an object.")
            }
            // Dates become JSON strings through JsonDates; other types keep their value, and a
            // null value throws naming the key.
            return when (property) {
                is StringEventProperty -> property.value
                is LongEventProperty -> property.value
                is DoubleEventProperty -> property.value
                is DateEventProperty -> JsonDates.toJsonString(property.value)
                is BooleanEventProperty -> property.value
                else -> throw IllegalArgumentException("Unsupported property type: ${property.type}")
            } ?: throw IllegalArgumentException("Value of property with key '${key}' cannot be null.")
        }
    }
}
