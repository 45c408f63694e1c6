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
import appcontext.AppContextHolder as AppProvider
import app.io.CloseableResource
import app.keywords.KeywordEntry
import app.protocol.Protocols
import app.tls.TlsCipher
import app.tls.TlsHandshake
import app.tls.util.TlsUtils
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import app.ui.base.BaseViewModel
import app.util3.AuthFragment as AuthBottomSheetFragment
import app.window.StartStopListener
import app.zip.CentralDirectory
import com.zalrivex.social.data.remote.model.product.Product
import app.torlelia.MainViewCallback
import app.torlelia.FilterState as MainViewModel
import app.cart.group.GroupCartPresenter as CartGroupViewModel
import app.cart.CartPresenter as CartSingleViewModel
import app.adapters.HomeFragmentRef
import app.adapters.HomePresenter as HomeViewModel
import app.social.groupmap.SocialViewCallback as MapViewCallback
import app.social.groupmap.GroupMapPresenter as SocialViewModel
import app.product.wishlist.ProductProfileView
import app.product.wishlist.ProductProfilePresenter as ProductProfileViewModel
import app.products.ProductsView
import app.products.ProductsPresenter as ProductsViewModel
import app.refer.ReferHandler
import app.refer.ReferViewModel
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

abstract class AppUtils : StartStopListener {
    abstract fun onFailure(throwable: Throwable)

    abstract fun onResult(result: CallbackResult)

    override fun onStart() {}

    override fun onStop() {}

    companion object {
        @JvmField
        var sTransitionsAvailable: Boolean = true

        @JvmStatic
        fun <E> wrapSet(set: Set<E>, mutex: Any?): C8_2<E> {
            return if (set is SortedSet<E>) F8_2(set, mutex) else C8_2(set, mutex)
        }

        /**
         * SortedSet must be tested before Set, and Set before List. Each wrapper shares the given
         * mutex.
         */
        @JvmStatic
        fun <E> wrapCollection(mutex: Any?, collection: Collection<E>): p8_2<E> {
            return when (collection) {
                is SortedSet<E> -> F8_2(collection, mutex)
                is Set<E> -> C8_2(collection, mutex)
                is List<E> -> wrapList(collection, mutex)
                else -> p8_2(collection, mutex)
            }
        }

        @JvmStatic
        fun <K, V> wrapEntry(entry: Map.Entry<K, V>?, mutex: Any?): r8_2<K, V>? {
            // A null entry passes through as null instead of being wrapped.
            return if (entry == null) null else r8_2(entry, mutex)
        }

        /**
         * Recursively prunes nested objects that end up empty. It returns true when this object
         * itself has no keys left. Arrays and non-object values are kept. Example:
         * {"a":{"b":{}},"c":1} becomes {"c":1} and returns false.
         */
        @JvmStatic
        fun removeEmptyObjects(jsonObject: JSONObject): Boolean {
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val currentJSONObject = jsonObject.optJSONObject(iterator.next())
                // The child is pruned first, so a parent that only held empty objects is removed
                // as well.
                if (currentJSONObject != null && removeEmptyObjects(currentJSONObject)) {
                    iterator.remove()
                }
            }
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

        /**
         * Each key maps to an object whose "k" holds comma-separated keywords and whose "v" holds
         * a description. Non-object values and empty "k" are skipped. Parts are not trimmed, so
         * "a, b" yields "a" and " b".
         */
        @JvmStatic
        fun registerEntries(jsonObject: JSONObject) {
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key: String = iterator.next()
                val jObj = jsonObject.optJSONObject(key) ?: continue
                val keys = jObj.optString("k")
                val description = jObj.optString("v")
                if (keys.isEmpty()) {
                    continue
                }
                KeywordEntry.getRegistry().add(KeywordEntry(key, description, keys.split(",")))
            }
        }

        /**
         * Finds the end-of-central-directory record by scanning back from the end of the file. It
         * returns the central directory's size and start offset, and throws ZipException if the
         * file is shorter than 22 bytes or no signature is found in range.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun findCentralDirectory(file: RandomAccessFile): CentralDirectory {
            val length = file.length()
            // The end record is at least 22 bytes, so the latest place it can start is length -
            // 22.
            var scanOffset = length - 22L
            var stopOffset = 0L
            if (scanOffset < 0L) {
                throw ZipException("File too short to be a zip file: " + file.length())
            }
            // 65558 is 22 plus the 65535-byte maximum ZIP comment, so the record cannot start
            // earlier than this. For a 100000-byte file the scan covers offsets 99978 down to
            // 34442. For a 100-byte file it covers 78 down to 0.
            val lowestOffset = length - 65558L
            if (lowestOffset >= 0L) {
                stopOffset = lowestOffset
            }
            // RandomAccessFile.readInt is big-endian while ZIP fields are little-endian. The
            // constant is byte-reversed once so each raw read can be compared directly.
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
                    // Both fields are unsigned little-endian 32-bit values. Reversing fixes the
                    // byte order, and the mask keeps values at or above 2^31 from turning
                    // negative.
                    directory.size = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                    directory.offset = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                    return directory
                }
                // The trailing comment length is unknown, so every byte offset in range has to be
                // tried.
                scanOffset -= 1L
            } while (scanOffset >= stopOffset)
            throw ZipException("End Of Central Directory signature not found")
        }

        /**
         * Builds a TlsHandshake from a finished session. A null cipher suite or protocol throws
         * IllegalStateException. The NULL suites and "NONE" mean no handshake took place, so they
         * throw IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun handshakeOf(session: SSLSession): TlsHandshake {
            val cipherSuite = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuite")
            }
            val cipher = TlsCipher.fromJavaName(cipherSuite)
            val protocol = session.protocol ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = Protocols.parseTlsVersion(protocol)
            // An unverified peer yields an empty list rather than failing. The list is read now
            // and handed out later through the lambda.
            val peerCertificates: List<Certificate> = try {
                val certificates = session.peerCertificates
                if (certificates != null) TlsUtils.immutableListOf(*certificates) else emptyList()
            } catch (e: SSLPeerUnverifiedException) {
                emptyList()
            }
            val localCertificates = session.localCertificates
            return TlsHandshake(
                tlsVersion,
                cipher,
                if (localCertificates != null) TlsUtils.immutableListOf(*localCertificates) else emptyList(),
                { peerCertificates }
            )
        }

        @JvmStatic
        fun <E> wrapList(list: List<E>, mutex: Any?): s8_2<E> {
            return if (list is RandomAccess) B8_2(list, mutex) else s8_2(list, mutex)
        }

        /**
         * State for the sheet is kept in static fields, which are set before the fragment is
         * created. A viewModel that does not match viewModelType throws ClassCastException.
         */
        @JvmStatic
        fun initViewModel(
            viewModelType: String?, signPosition: Int, isPersonal: Boolean, vendorId: String?,
            product: Product?, viewModel: Any
        ): AuthBottomSheetFragment {
            AuthBottomSheetFragment.viewModelType = viewModelType
            AuthBottomSheetFragment.viewModelRef = viewModel
            AuthBottomSheetFragment.signPosition = signPosition
            AuthBottomSheetFragment.isPersonal = isPersonal
            AuthBottomSheetFragment.vendorId = vendorId
            AuthBottomSheetFragment.product = product
            val baseViewModel: BaseViewModel<*>? = when (viewModelType) {
                "TYPE_VIEW_MODEL_HOME" -> AuthBottomSheetFragment.viewModelRef as HomeViewModel

                "TYPE_VIEW_MODEL_MAIN" -> AuthBottomSheetFragment.viewModelRef as MainViewModel

                "TYPE_VIEW_MODEL_CART_GROUP" -> AuthBottomSheetFragment.viewModelRef as CartGroupViewModel

                "TYPE_VIEW_MODEL_REFER" -> AuthBottomSheetFragment.viewModelRef as ReferViewModel

                "TYPE_VIEW_MODEL_PRODUCTS" -> AuthBottomSheetFragment.viewModelRef as ProductsViewModel

                "TYPE_VIEW_MODEL_PRODUCT" -> AuthBottomSheetFragment.viewModelRef as ProductProfileViewModel

                "TYPE_VIEW_MODEL_CART_SINGLE" -> AuthBottomSheetFragment.viewModelRef as CartSingleViewModel

                "TYPE_VIEW_MODEL_SOCIAL" -> AuthBottomSheetFragment.viewModelRef as SocialViewModel

                else -> null
            }
            // For an unknown type, baseViewModel and dataManager keep whatever an earlier call
            // left.
            if (baseViewModel != null) {
                AuthBottomSheetFragment.baseViewModel = baseViewModel
                AuthBottomSheetFragment.dataManager = baseViewModel.dataManager
            }
            // Falls back to the app-wide data manager only when none has been set.
            if (AuthBottomSheetFragment.dataManager == null) {
                AuthBottomSheetFragment.dataManager = AppProvider.get().appComponent.getDataManager()
            }
            // Cart flows verify by OTP; every other flow signs up.
            AuthBottomSheetFragment.signMode =
                if (AuthBottomSheetFragment.viewModelType != "TYPE_VIEW_MODEL_CART_GROUP" &&
                    AuthBottomSheetFragment.viewModelType != "TYPE_VIEW_MODEL_CART_SINGLE"
                ) "IS_SIGN_UP" else "IS_OTP_CHECK"
            return AuthBottomSheetFragment()
        }

        /**
         * Routes to the navigator of the view model stored by the last initViewModel call. Cart
         * types and unknown types do nothing, and a null navigator is ignored.
         */
        @JvmStatic
        fun dispatchStatus(resId: Int) {
            when (AuthBottomSheetFragment.viewModelType) {
                "TYPE_VIEW_MODEL_HOME" -> {
                    val navigator: HomeFragmentRef? =
                        (AuthBottomSheetFragment.viewModelRef as HomeViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).showToast(resId)
                    }
                }
                "TYPE_VIEW_MODEL_MAIN" -> {
                    val navigator: MainViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as MainViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showToastResId(resId)
                    }
                }
                "TYPE_VIEW_MODEL_REFER" -> {
                    val navigator: ReferHandler? =
                        (AuthBottomSheetFragment.viewModelRef as ReferViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showToastResId(resId)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                    val navigator: ProductsView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductsViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showToastResId(resId)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCT" -> {
                    val navigator: ProductProfileView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductProfileViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showToastResId(resId)
                    }
                }
                "TYPE_VIEW_MODEL_SOCIAL" -> {
                    val navigator: MapViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as SocialViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).showToast(resId)
                    }
                }
            }
        }

        /**
         * Uses the same routing as dispatchStatus. Home and Social navigators are fragments and
         * the rest are activities.
         */
        @JvmStatic
        fun dispatchError(e: Exception?) {
            when (AuthBottomSheetFragment.viewModelType) {
                "TYPE_VIEW_MODEL_HOME" -> {
                    val navigator: HomeFragmentRef? =
                        (AuthBottomSheetFragment.viewModelRef as HomeViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_MAIN" -> {
                    val navigator: MainViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as MainViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_REFER" -> {
                    val navigator: ReferHandler? =
                        (AuthBottomSheetFragment.viewModelRef as ReferViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                    val navigator: ProductsView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductsViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCT" -> {
                    val navigator: ProductProfileView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductProfileViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_SOCIAL" -> {
                    val navigator: MapViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as SocialViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).handleError(e)
                    }
                }
            }
        }

        /**
         * Uses the same routing as dispatchStatus. A null message is passed through unchanged.
         */
        @JvmStatic
        fun dispatchMessage(message: String?) {
            when (AuthBottomSheetFragment.viewModelType) {
                "TYPE_VIEW_MODEL_HOME" -> {
                    val navigator: HomeFragmentRef? =
                        (AuthBottomSheetFragment.viewModelRef as HomeViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_MAIN" -> {
                    val navigator: MainViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as MainViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_REFER" -> {
                    val navigator: ReferHandler? =
                        (AuthBottomSheetFragment.viewModelRef as ReferViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                    val navigator: ProductsView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductsViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCT" -> {
                    val navigator: ProductProfileView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductProfileViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_SOCIAL" -> {
                    val navigator: MapViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as SocialViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).showMessage(message)
                    }
                }
            }
        }

        @JvmStatic
        fun suppressLayout(sceneRoot: ViewGroup, enabled: Boolean) {
            // On API 29 and above the call is made directly. Below that, a NoSuchMethodError
            // clears sTransitionsAvailable so later calls skip the attempt.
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
            val key = property.name ?: throw IllegalArgumentException("Property key cannot be null.")
            // "baseType" may only be a string, and no key may nest under it. "baseData" is
            // rejected outright.
            if (key == "baseType") {
                if (property !is StringEventProperty) {
                    throw IllegalArgumentException("baseType must be a string.")
                }
            }
            if (key.startsWith("baseType.")) {
                throw IllegalArgumentException("baseType must be a string.")
            }
            if (key == "baseData") {
                throw IllegalArgumentException("baseData must be an object.")
            }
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
