/*
 * Gathers static helpers that share no data flow: locating the system emoji font provider,
 * decoding a bitmap turned to its Exif orientation, key-event dispatch for platforms below API 28,
 * parsing cache headers into a CacheControl, reading and writing org.json values, small list
 * helpers, and saving conversions-API settings to shared preferences. The only state they share is
 * the companion's reflection cache, filled on first use by dispatchKeyEventCompat and read on
 * every later call, plus the per-view tags that handleUnhandledKeyEvent keeps on views. The JSON
 * writers expect a JSONStringer that the caller has already opened inside an object.
 */
package app.jalrinia

import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.media3.common.ParserException
import app.checks.Checks
import app.emoji.EmojiFontLoader
import app.emoji.EmojiFontProviderConfig
import app.emoji.SignatureHelperApi28
import app.exif.ExifAttribute
import app.exif.ExifReader
import app.fontprovider.EmojiFontRequest
import app.http.CacheControl
import app.http.Headers
import app.httputil.HttpUtils
import app.jsonfactory.JsonItemFactory
import app.jsonmodel.JsonItem
import logging.LogCategory
import app.sdk.SdkEnvironment
import app.viewcompat.KeyEventDispatcherCompat
import app.viewcompat.KeyEventTag
import app.viewcompat.ViewKeyHelper
import com.zalrivex.social.R
import com.google.common.base.Function
import com.google.common.base.Preconditions
import com.google.common.base.T_2
import com.google.common.base.W_2
import com.google.common.collect.J7_2
import com.google.common.collect.Lists
import com.google.common.collect.Ordering
import com.google.common.collect.P7
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.RandomAccess

/**
 * Instances only implement select; the helpers all live in the companion and are static for Java
 * callers.
 * The library half (emoji2 font provider, Exif, appcompat key events, OkHttp CacheControl, JSON
 * helpers) that R8 merged into [HelperUtils]; split off from it and out of the build (see README).
 */
abstract class HelperUtilsLibraryPart {

    abstract fun select(key: String?, items: List<*>?): List<*>?

    companion object {
        @JvmField
        var initialized = false

        @JvmField
        var menuMethodChecked = false

        // Stays null when the action bar class has no onMenuKeyEvent(KeyEvent), and
        // menuMethodChecked then stops any further lookup.
        @JvmField
        var onMenuKeyEventMethod: Method? = null

        @JvmField
        var dialogListenerFieldChecked = false

        // Stays null when Dialog has no mOnKeyListener field. dialogListenerFieldChecked keeps the
        // failed lookup from repeating.
        @JvmField
        var dialogKeyListenerField: Field? = null

        // The caller must keep the returned list, because a null input yields a new list. An item
        // already present (by equals) is not added again, so adding x to [x] returns the same
        // one-element list.
        @JvmStatic
        fun addUnique(item: Any?, list: ArrayList<Any?>?): ArrayList<Any?> {
            var list: ArrayList<Any?> = list ?: ArrayList()
            if (!list.contains(item)) {
                list.add(item)
            }
            return list
        }

        @JvmStatic
        fun binarySearchNatural(
            from: List<Any?>?,
            function: Function<Any?, Any?>?,
            key: Comparable<*>?,
            foundAction: P7?,
            insertionPointAction: J7_2?
        ): Int {
            // A null key fails here rather than inside the natural ordering's compare.
            Preconditions.checkNotNull(key)
            @Suppress("UNCHECKED_CAST")
            return binarySearch(
                from,
                function,
                key,
                Ordering.natural<Comparable<Any>>() as Ordering<Any?>,
                foundAction,
                insertionPointAction
            )
        }

        @JvmStatic
        fun binarySearch(
            from: List<Any?>?,
            function: Function<Any?, Any?>?,
            key: Any?,
            ordering: Ordering<Any?>?,
            foundAction: P7?,
            insertionPointAction: J7_2?
        ): Int {
            // Lists.transform gives a view, so the function runs again on every element read
            // unless the view is copied below.
            var transformed: List<Any?> = Lists.transform(from, function)
            Preconditions.checkNotNull(ordering)
            Preconditions.checkNotNull(transformed)
            Preconditions.checkNotNull(foundAction)
            Preconditions.checkNotNull(insertionPointAction)
            // Indexed reads on a view over a linked list cost linear time, so such a view is
            // copied once into an ArrayList. That copy also applies the function to every element
            // up front.
            if (transformed !is RandomAccess) {
                transformed = ArrayList(transformed)
            }
            var start: Int = 0
            var end: Int = transformed.size - 1

            while (start <= end) {
                // An unsigned shift halves the sum, so the midpoint stays correct even if start +
                // end overflows Int.
                val mid: Int = (start + end).ushr(1)

                val result = ordering!!.compare(key, transformed[mid])

                if (result < 0) {
                    end = mid - 1
                } else if (result > 0) {
                    start = mid + 1
                } else {
                    // On a match, foundAction sees only the still-open window [start, end] and the
                    // match's offset within it, and its result is turned back into an index of the
                    // whole list. For [1, 3, 3, 5] and key 3, the first probe is mid 1, so it gets
                    // the whole list with offset 1 and the method returns 0 plus its answer.
                    return start + foundAction!!.a(
                        ordering,
                        key,
                        transformed.subList(start, end + 1),
                        mid - start
                    )
                }
            }

            // With no match, start is the insertion point. For [1, 3, 3, 5] and key 4, start moves
            // from 0 to 2 to 3, end drops to 2, and insertionPointAction receives 3.
            return insertionPointAction!!.a(start)
        }

        // Returns null when no system-flagged provider answers the intent, or when the provider's
        // package cannot be found while its signatures are read.
        @JvmStatic
        fun findEmojiFontProvider(context: Context): EmojiFontProviderConfig? {
            val sigHelper: W_2?
            if (Build.VERSION.SDK_INT >= 28) {
                sigHelper = SignatureHelperApi28(4)
            } else {
                sigHelper = W_2(4)
            }

            val pm = context.packageManager
            Checks.checkNotNull(pm, "Package manager required to locate emoji font provider")
            val descriptor = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val resolveInfoList = pm.queryIntentContentProviders(descriptor, 0)

            var providerInfo: ProviderInfo? = null
            val iterator: Iterator<ResolveInfo> = resolveInfoList.iterator()

            // Only a provider shipped with the system image is trusted.
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                // Resolve entries without a providerInfo are skipped. The first entry, in the
                // package manager's order, whose application carries flag bit 1
                // (ApplicationInfo.FLAG_SYSTEM) ends the search.
                val info = iterator.next().providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    providerInfo = info
                    break
                }
            }
            if (providerInfo == null) {
                return null
            }

            try {
                // The package's signatures become byte arrays and go as a single certificate set
                // into the font request, together with the provider's authority, package and query
                // string.
                val toByteArrays = sigHelper!!.l(
                    pm,
                    providerInfo.packageName
                ).map { it!!.toByteArray() }

                return EmojiFontProviderConfig(
                    EmojiFontLoader(
                        context,
                        EmojiFontRequest(
                            providerInfo.authority,
                            providerInfo.packageName,
                            "emojicompat-emoji-font",
                            listOf(ArrayList(toByteArrays))
                        )
                    )
                )
            } catch (e: PackageManager.NameNotFoundException) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                return null
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeOrientedBitmap(length: Int, data: ByteArray): Bitmap {
            // The first length bytes are decoded, but the Exif reader below reads the whole array.
            val orientedBitmap: Bitmap? =
                BitmapFactory.decodeByteArray(data, 0, length, null)

            // A null from BitmapFactory means the bytes are not a decodable image. This surfaces
            // as a ParserException, which the IOException signature lets callers catch.
            if (orientedBitmap == null) {
                throw ParserException.a(
                    IllegalStateException(),
                    "Could not decode image data"
                )
            }

            val reader: ExifReader = ByteArrayInputStream(data).use { stream ->
                return@use ExifReader(stream)
            }

            val orientationAttr: ExifAttribute? = reader.getAttribute("Orientation")
            // An absent or unparsable Orientation tag leaves 1, which maps to no rotation.
            var orientation: Int = 1
            if (orientationAttr != null) {
                try {
                    orientation = orientationAttr.parseInt(reader.byteOrder)
                } catch (e: NumberFormatException) {
                    // Leave default when metadata is malformed.
                }
            }

            // Exif orientation codes map to clockwise degrees: 6 and 7 to 90, 3 and 4 to 180, 5
            // and 8 to 270, and 1, 2 or any other value to 0. Only a rotation is applied, so a
            // photo tagged 6 comes back turned 90 degrees with width and height swapped.
            val degrees: Int = when (orientation) {
                6, 7 -> 90
                3, 4 -> 180
                8, 5 -> 270
                else -> 0
            }

            if (degrees != 0) {
                val matrix: Matrix = Matrix()
                matrix.postRotate(degrees.toFloat())

                return Bitmap.createBitmap(
                    orientedBitmap,
                    0,
                    0,
                    orientedBitmap.getWidth(),
                    orientedBitmap.getHeight(),
                    matrix,
                    false
                )
            } else {
                // With no rotation the decoded bitmap is returned as is, not copied.
                return orientedBitmap
            }
        }

        // Returning true means the event was routed to a view recorded for its key code, even if
        // none of that view's listeners consumed it.
        @JvmStatic
        fun handleUnhandledKeyEvent(view: View, event: KeyEvent): Boolean {
            // From API 28 the platform delivers unhandled key events itself, so this path does
            // nothing there.
            if (Build.VERSION.SDK_INT >= 28) {
                return false
            }

            var keyEventTag: KeyEventTag? = view.getTag(R.id.tag_unhandled_key_event_manager) as KeyEventTag?

            if (keyEventTag == null) {
                keyEventTag = KeyEventTag()
                keyEventTag.pendingViews = null
                keyEventTag.keyMap = null
                keyEventTag.lastEvent = null
                view.setTag(R.id.tag_unhandled_key_event_manager, keyEventTag)
            }

            // The same KeyEvent object can arrive here more than once. The weak reference to the
            // last event lets a repeat return false at once without being routed again.
            val lastEventReference: Reference<*>? = keyEventTag.lastEvent
            if (lastEventReference != null && lastEventReference.get() === event) {
                return false
            }

            keyEventTag.lastEvent = WeakReference(event)

            if (keyEventTag.keyMap == null) {
                keyEventTag.keyMap = SparseArray()
            }

            val keyMap = keyEventTag.keyMap

            var referenceView: WeakReference<View?>? = null
            // On key up the key code's entry is taken out of the map, so a later press of the same
            // key is not sent to a view left over from this one.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                val index: Int = keyMap!!.indexOfKey(event.keyCode)
                if (index >= 0) {
                    referenceView = keyMap.valueAt(index) as WeakReference<View?>?
                    keyMap.removeAt(index)
                }
            }

            if (referenceView == null) {
                // For any other action, or a key-up without its own entry, the entry is only read,
                // so it stays in place for the matching key-up.
                referenceView = keyMap!!.get(event.keyCode) as WeakReference<View?>?
            }

            if (referenceView == null) {
                return false
            }

            val candidateView: View? = referenceView.get()
            // A view that has been collected or detached from its window gets no callbacks, but
            // the method still returns true below.
            if (candidateView != null && candidateView.isAttachedToWindow()) {
                val views: ArrayList<*>? = candidateView.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                if (views != null) {
                    // Listeners run from the most recently added down, and the first that returns
                    // true stops the loop.
                    for (i in views.indices.reversed()) {
                        if ((views[i] as ViewCompat.OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(candidateView, event)) break
                    }
                }
            }

            return true
        }

        @JvmStatic
        fun dispatchKeyEventCompat(
            dispatcher: KeyEventDispatcherCompat?,
            rootView: View?,
            window: Window.Callback,
            event: KeyEvent
        ): Boolean {
            // With no dispatcher there is nothing to fall back to, so the event is reported as
            // unhandled.
            if (dispatcher == null) {
                return false
            }

            if (Build.VERSION.SDK_INT >= 28) {
                return dispatcher.superDispatchKeyEvent(event)
            }

            // For an activity, the order is onUserInteraction, then the action bar's menu key
            // hook, then the window, then the unhandled-event listeners on the decor view, and
            // last the activity's own key callbacks through KeyEvent.dispatch.
            if (window is Activity) {
                val activity: Activity = window
                activity.onUserInteraction()

                val targetWindow = activity.getWindow()
                if (targetWindow.hasFeature(Window.FEATURE_ACTION_BAR)) {
                    val actionBar: ActionBar? = activity.getActionBar()
                    if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                        // The reflective lookup runs at most once per process. The flag is set
                        // even when the method is missing, so the cost is not paid again.
                        if (!menuMethodChecked) {
                            try {
                                onMenuKeyEventMethod = actionBar.javaClass.getMethod(
                                    "onMenuKeyEvent",
                                    KeyEvent::class.java
                                )
                            } catch (ignored: NoSuchMethodException) {
                            }
                            menuMethodChecked = true
                        }

                        var handled: Boolean = false
                        if (onMenuKeyEventMethod != null) {
                            try {
                                val result = onMenuKeyEventMethod!!.invoke(actionBar, event)
                                // Null results and reflection failures count as not handled, so
                                // dispatch goes on along the normal path.
                                if (result != null) {
                                    handled = result as Boolean
                                }
                            } catch (ignored: IllegalAccessException) {
                                // Ignore and continue the normal dispatch path.
                            } catch (ignored: InvocationTargetException) {
                            }
                        }

                        if (handled) {
                            return true
                        }
                    }
                }

                if (targetWindow.superDispatchKeyEvent(event)) {
                    return true
                }
                val decor = targetWindow.getDecorView()
                if (ViewKeyHelper.dispatchUnhandled(decor, event)) {
                    return true
                }
                return event.dispatch(activity, decor?.getKeyDispatcherState(), activity)
            } else if (window is Dialog) {
                val dialog: Dialog = window
                // The dialog's key listener is reached through its private field because Dialog
                // exposes no getter for it. Like the menu method, the field is looked up once.
                if (!dialogListenerFieldChecked) {
                    try {
                        dialogKeyListenerField = Dialog::class.java.getDeclaredField("mOnKeyListener")
                        dialogKeyListenerField!!.setAccessible(true)
                    } catch (ignored: NoSuchFieldException) {
                        // Field not present on this platform/device.
                    }
                    dialogListenerFieldChecked = true
                }

                var listener: DialogInterface.OnKeyListener? = null
                if (dialogKeyListenerField != null) {
                    try {
                        listener = dialogKeyListenerField!!.get(dialog) as DialogInterface.OnKeyListener?
                    } catch (ignored: IllegalAccessException) {
                    }
                }

                // The dialog's own key listener gets the event first and can stop the window and
                // the view tree from seeing it.
                if (listener != null && listener.onKey(dialog, event.keyCode, event)) {
                    return true
                }

                val targetWindow = dialog.window
                // A dialog that is not attached to a window throws here through the non-null
                // assertion.
                if (targetWindow!!.superDispatchKeyEvent(event)) {
                    return true
                }
                val decor = targetWindow.getDecorView()
                if (ViewKeyHelper.dispatchUnhandled(decor, event)) {
                    return true
                }
                return event.dispatch(dialog, decor?.getKeyDispatcherState(), dialog)
            } else {
                // Any other window callback only gets the root view's unhandled-event listeners,
                // and the dispatcher's default handling when those do not consume the event.
                if (rootView == null || !ViewKeyHelper.dispatchUnhandled(rootView, event)) {
                    return dispatcher.superDispatchKeyEvent(event)
                } else {
                    return true
                }
            }
        }

        @JvmStatic
        fun parseCacheControl(headers: Headers): CacheControl {
            val size = headers.size()
            // The raw header text is kept only when it is the single cache header.
            var canUseHeaderValue = true
            var headerValue: String? = null
            var noCache = false
            var noStore = false
            var maxAgeSeconds = -1
            var sMaxAgeSeconds = -1
            var isPrivate = false
            var isPublic = false
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            var onlyIfCached = false
            var noTransform = false
            var immutable = false

            for (index in 0 until size) {
                val name = headers.name(index)
                val value = headers.value(index)
                if (name.equals("Cache-Control", ignoreCase = true)) {
                    if (headerValue == null) {
                        headerValue = value
                    } else {
                        canUseHeaderValue = false
                    }
                } else if (name.equals("Pragma", ignoreCase = true)) {
                    canUseHeaderValue = false
                } else {
                    continue
                }

                var pos = 0
                while (pos < value.length) {
                    var tokenEnd = pos
                    // A directive name runs up to the next '=', ',' or ';'. Only '=' starts a
                    // parameter.
                    while (tokenEnd < value.length && !"=,;".contains(value[tokenEnd])) {
                        tokenEnd++
                    }
                    val directive = value.substring(pos, tokenEnd).trim()
                    val parameter: String?

                    if (tokenEnd == value.length || value[tokenEnd] == ',' || value[tokenEnd] == ';') {
                        // A directive without a parameter moves past its separator. For "no-store,
                        // max-age=60", pos goes to the space, and " max-age" trims to max-age.
                        pos = tokenEnd + 1
                        parameter = null
                    } else {
                        var parameterStart = tokenEnd + 1
                        while (parameterStart < value.length &&
                            (value[parameterStart] == ' ' || value[parameterStart] == '\t')
                        ) {
                            parameterStart++
                        }

                        if (parameterStart < value.length && value[parameterStart] == '"') {
                            val quotedStart = parameterStart + 1
                            // An unclosed quote takes the rest of the value as the parameter. For
                            // private="a, b" the parameter is "a, b", and the comma inside the
                            // quotes does not end the directive.
                            val quotedEnd = value.indexOf('"', quotedStart).let { if (it < 0) value.length else it }
                            parameter = value.substring(quotedStart, quotedEnd)
                            pos = quotedEnd + 1
                        } else {
                            // An unquoted parameter stops on the separator without consuming it.
                            // The next pass then reads an empty directive, which matches nothing,
                            // and moves past the separator.
                            pos = parameterStart
                            while (pos < value.length && !",;".contains(value[pos])) {
                                pos++
                            }
                            parameter = value.substring(parameterStart, pos).trim()
                        }
                    }

                    when {
                        "no-cache".equals(directive, ignoreCase = true) -> noCache = true
                        "no-store".equals(directive, ignoreCase = true) -> noStore = true
                        "max-age".equals(directive, ignoreCase = true) -> maxAgeSeconds =
                            HttpUtils.parseSeconds(-1, parameter)

                        "s-maxage".equals(directive, ignoreCase = true) -> sMaxAgeSeconds =
                            HttpUtils.parseSeconds(-1, parameter)

                        "private".equals(directive, ignoreCase = true) -> isPrivate = true
                        "public".equals(directive, ignoreCase = true) -> isPublic = true
                        "must-revalidate".equals(directive, ignoreCase = true) -> mustRevalidate =
                            true

                        "max-stale".equals(directive, ignoreCase = true) -> maxStaleSeconds =
                            HttpUtils.parseSeconds(Int.MAX_VALUE, parameter)

                        "min-fresh".equals(directive, ignoreCase = true) -> minFreshSeconds =
                            HttpUtils.parseSeconds(-1, parameter)

                        "only-if-cached".equals(directive, ignoreCase = true) -> onlyIfCached = true
                        "no-transform".equals(directive, ignoreCase = true) -> noTransform = true
                        "immutable".equals(directive, ignoreCase = true) -> immutable = true
                    }
                }
            }

            return CacheControl(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds,
                isPrivate, isPublic, mustRevalidate, maxStaleSeconds, minFreshSeconds, onlyIfCached,
                noTransform, immutable, if (canUseHeaderValue) headerValue else null)
        }

        @Throws(JSONException::class)
        @JvmStatic
        fun parseJsonList(
            root: JSONObject?,
            key: String?,
            factory: JsonItemFactory
        ): List<*>? {
            // A missing key or a non-array value gives null rather than an empty list, so callers
            // can tell absent from empty. A null root throws.
            val array = root!!.optJSONArray(key)
            if (array == null) {
                return null
            }

            // The factory sizes the list and makes each item. Each element must be a JSON object,
            // or getJSONObject throws JSONException partway through the loop.
            val items = factory.createList(array.length())
            for (i in 0..<array.length()) {
                val jsonObj = array.getJSONObject(i)
                val item: JsonItem = factory.create()
                item.read(jsonObj)
                items.add(item)
            }

            return items
        }

        @Throws(JSONException::class)
        @JvmStatic
        fun optInteger(obj: JSONObject?, key: String?): Int? {
            var result: Int? = null
            // A present key whose value is not numeric throws JSONException instead of returning
            // null. Only a missing key yields null.
            if (obj!!.has(key)) {
                result = obj.getInt(key)
            }
            return result
        }

        @Throws(JSONException::class)
        @JvmStatic
        fun optStringList(obj: JSONObject?, key: String?): ArrayList<String?>? {
            // As with parseJsonList, an absent array yields null, and an empty array yields an
            // empty list.
            val array = obj!!.optJSONArray(key)
            if (array == null) {
                return null
            }

            val list = ArrayList<String?>(array.length())
            for (i in 0..<array.length()) {
                list.add(array.getString(i))
            }

            return list
        }

        // The caller must keep the returned value, because a list emptied by this removal comes
        // back as null. Removing x from [x] gives null, and a null list stays null.
        @JvmStatic
        fun removeFromList(item: Any?, list: ArrayList<Any?>?): ArrayList<Any?>? {
            var list: ArrayList<Any?>? = list
            if (list != null) {
                list.remove(item)
                if (list!!.isEmpty()) {
                    list = null
                }
            }
            return list
        }

        // Nothing is written unless dataset_id, endpoint and access_key are all present. The
        // values are stored as their toString forms, and a null params map throws.
        @JvmStatic
        fun saveJalriNiaCredentials(params: HashMap<String?, Any?>?) {
            val sp: SharedPreferences? = SdkEnvironment.applicationContext().getSharedPreferences(
                "com.facebook.sdk.JalriNiaSavedCredentials",
                Context.MODE_PRIVATE
            )
            if (sp == null) {
                return
            }

            val datasetId = params!!.get("dataset_id")
            val endpoint = params.get("endpoint")
            val accessKey = params.get("access_key")

            if (datasetId != null && endpoint != null && accessKey != null) {
                val editor: SharedPreferences.Editor = sp.edit()
                editor.putString("dataset_id", datasetId.toString())
                editor.putString("endpoint", endpoint.toString())
                editor.putString("access_key", accessKey.toString())
                // apply commits the edit asynchronously, so an immediate read of the preferences
                // through the same object still sees the new values, but the disk write may not
                // have finished.
                editor.apply()

                // The access key is a secret and is not written to the log.
                T_2.y(
                    LogCategory.APP_EVENTS,
                    "F4.c".toString(),
                    " \n\nSaving Jalrinia settings from saved Prefs: \n================\n DATASETID: %s\n URL: %s \n ACCESSKEY: %s \n\n ",
                    datasetId,
                    endpoint,
                    "******"
                )
            }
        }

        @Throws(JSONException::class)
        @JvmStatic
        fun writeJsonValue(stringer: JSONStringer?, key: String?, value: Any?) {
            // A null value leaves out both key and value, so readers see an absent field rather
            // than a JSON null.
            if (value != null) {
                stringer!!.key(key).value(value)
            }
        }

        @Throws(JSONException::class)
        @JvmStatic
        fun writeJsonObjectList(
            stringer: JSONStringer?,
            key: String?,
            items: List<JsonItem>?
        ) {
            if (items != null) {
                // A null list leaves out the key, and an empty list writes the key with []. Each
                // item writes only its fields, because this loop opens and closes the object
                // around it.
                stringer!!.key(key).array()

                for (item in items) {
                    stringer.`object`()
                    item.write(stringer)
                    stringer.endObject()
                }

                stringer.endArray()
            }
        }

        @Throws(JSONException::class)
        @JvmStatic
        fun writeJsonStringList(
            stringer: JSONStringer?,
            key: String?,
            items: ArrayList<String?>?
        ) {
            // Null elements are passed to the stringer as they are. A null list leaves the key
            // out, as in writeJsonObjectList.
            if (items != null) {
                stringer!!.key(key).array()

                for (item in items) {
                    stringer.value(item)
                }

                stringer.endArray()
            }
        }
    }
}
