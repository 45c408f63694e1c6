/*
 * Holds, in shared static state, the names of deprecated events and lists of deprecated parameter
 * names for each event, read from a JSON settings string in the fetched config. It also removes
 * deprecated events from outgoing batches. loadDeprecatedEvents must run before filtering has
 * anything to remove, and filtering does nothing unless enabled is true. Both methods return at
 * once when CrashShield ignores this object, and they report other throwables to it.
 */
package app.events

import app.appevents.EventRecord
import app.sdk.settings.ConfigRepository
import app.sdk.settings.EventDispatcher
import app.crash2.CrashShield
import app.sdk.core.ExecutorProvider
import org.json.JSONObject
import java.util.HashSet

object DeprecatedEventFilter {
    /**
     * Holds one ItemAdapter for each config key not flagged as a deprecated event, with that key
     * and its deprecated parameter names; the list is empty when none are given.
     */
    @JvmField
    val deprecatedParams = ArrayList<ItemAdapter>()
    /**
     * Names are only ever added to this set; loading clears deprecatedParams but not this set.
     */
    @JvmField
    val deprecatedEvents = HashSet<String?>()

    /**
     * Whether the filters here should be enabled.
     */
    @JvmField
    var enabled: Boolean = false

    /**
     * Loads deprecated events and their parameters from the fetched config.
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShield.isIgnored(this)) return
        try {
            val config =
                ConfigRepository.getConfig(
                    ExecutorProvider.provide(),
                    false,
                ) ?: return
            val deprecated = config.getSettings()
            // A missing or empty settings string returns before deprecatedParams is cleared, so
            // the earlier entries stay.
            if (deprecated == null || deprecated.length <= 0) return

            // Expects an object keyed by event name, where each value is an object carrying
            // is_deprecated_event or a deprecated_param array.
            val json = JSONObject(deprecated)

            deprecatedParams.clear()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // A key whose value is not an object makes this throw; the exception is swallowed
                // and the loop stops, leaving only the entries added so far.
                val params = json.getJSONObject(key)
                if (params == null) continue
                // A flagged event goes into the name set and gets no parameter entry.
                if (params.optBoolean("is_deprecated_event")) {
                    deprecatedEvents.add(key)
                    continue
                }
                val array = params.optJSONArray("deprecated_param")
                val param: MutableList<String?> = ArrayList()
                val itemAdapter = ItemAdapter()
                itemAdapter.setKey(key)
                // The parameters start as an empty list and are replaced only when a
                // deprecated_param array is present.
                itemAdapter.setParams(param)

                if (array != null) {
                    itemAdapter.setParams(EventDispatcher.toStringList(array))
                }

                deprecatedParams.add(itemAdapter)
            }
        } catch (_: Exception) {
            // ignore
        } catch (t: Throwable) {
            CrashShield.report(this, t)
        }
    }

    /**
     * Filters the events batch by removing all deprecated events.
     *
     * @param events The unfiltered events to report.
     */
    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<EventRecord?>) {
        if (CrashShield.isIgnored(DeprecatedEventFilter::class.java)) return
        try {
            if (!enabled) return

            val it = events.iterator()
            while (it.hasNext()) {
                val event = it.next()
                // A null entry throws here; the throwable is reported, and entries already removed
                // before it stay removed.
                val name = event!!.getEventName()
                if (deprecatedEvents.contains(name)) {
                    it.remove()
                }
            }
        } catch (t: Throwable) {
            CrashShield.report(DeprecatedEventFilter::class.java, t)
        }
    }
}
