package app.sdk.config;

import app.sdk.core.ExecutorProvider;

import app.sdk.settings.ConfigHolder;
import app.sdk.settings.ConfigRepository;
import app.sdk.settings.EventDispatcher;

import app.crash2.CrashShield;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ParamMapLoader — Loads the "params" entries of the fetched config.
 *
 *   Each entry has a "key" and a "value" array; the key maps to a HashSet
 *   built from the value array.
 */
public final class ParamMapLoader {

    public static boolean initialized;
    public static final ParamMapLoader INSTANCE = new ParamMapLoader();

    /**
     * The param map from the config.
     * Key → set of values listed for it.
     */
    public static HashMap paramMap = new HashMap();


    /**
     * Load param map from the fetched config.
     */
    public final void loadParams() {
        if (CrashShield.isIgnored(this)) return;

        try {
            // The config is read under the executor's config key. A missing config leaves the
            // previous map in place.
            ConfigHolder config = ConfigRepository.INSTANCE.getConfig(
                ExecutorProvider.getConfigKey(), false
            );
            if (config == null) return;

            // The map is replaced, not cleared. An empty or absent params array leaves it empty,
            // and earlier references keep the old map.
            paramMap = new HashMap();

            JSONArray params = config.params;
            if (params == null || params.length() == 0) {
                return;
            }

            // ── Parse the params array ───────────────────────────────────────
            try {
                int length = params.length();

                if (length > 0) {
                    int idx = 0;
                    do {
                        int pos = idx + 1;
                        // A non-object entry throws and ends the loop. Entries parsed before it
                        // stay in the map.
                        JSONObject paramObj = params.getJSONObject(idx);

                        boolean hasKey = paramObj.has("key");
                        boolean hasValue = paramObj.has("value");

                        // Entries lacking either "key" or "value" are skipped.
                        if (hasKey && hasValue) {
                            String paramKey = paramObj.getString("key");
                            JSONArray valueArray = paramObj.getJSONArray("value");

                            if (paramKey != null) {
                                HashSet paramSet = EventDispatcher.toSet(valueArray);

                                if (paramSet != null) {
                                    // A repeated key overwrites the earlier set.
                                    paramMap.put(paramKey, paramSet);
                                }
                            }
                        }

                        idx = pos;
                    } while (idx < length);
                }
            } catch (Exception e) {
                // A malformed entry stops the parsing.
            }

        } catch (Throwable e) {
            // Any other failure is reported and the method returns normally.
            CrashShield.report(this, e);
        }
    }

}
