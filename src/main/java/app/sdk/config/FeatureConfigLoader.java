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
 * FeatureConfigLoader — Loads the "features" entries of the fetched config.
 *
 *   1. The entry keyed "_MTSDK_Default_" becomes `defaultFeatures`.
 *   2. Every other entry goes into `featureMap` under its key.
 */
public final class FeatureConfigLoader {

    public static boolean initialized;
    public static final FeatureConfigLoader INSTANCE = new FeatureConfigLoader();

    /**
     * Default features.
     * The "_MTSDK_Default_" entry from the config.
     */
    public static HashSet defaultFeatures = new HashSet();

    /**
     * Other features.
     * Key: String key of the entry
     * Value: HashSet built from the entry's value array.
     */
    public static HashMap featureMap = new HashMap();


    /**
     * Load features from the fetched config.
     * Parses the "features" array from ConfigHolder.
     */
    public final void loadFeatures() {
        if (CrashShield.isIgnored(this)) return;

        try {
            ConfigHolder config = ConfigRepository.INSTANCE.getConfig(
                ExecutorProvider.getConfigKey(), false
            );
            // A missing config leaves both previous collections as they were.
            if (config == null) return;

            // Both collections are replaced before parsing. An empty or absent features array
            // leaves them empty, and earlier references keep the old ones.
            defaultFeatures = new HashSet();
            featureMap = new HashMap();

            // ── Parse the features array ─────────────────────────────────────
            JSONArray features = config.features;
            if (features == null || features.length() == 0) {
                return;
            }

            try {
                int length = features.length();

                if (length > 0) {
                    int idx = 0;
                    do {
                        int pos = idx + 1;
                        // A non-object entry throws and ends the loop. Entries parsed before it
                        // stay loaded.
                        JSONObject featureObj = features.getJSONObject(idx);

                        boolean hasKey = featureObj.has("key");
                        boolean hasValue = featureObj.has("value");

                        // Entries lacking either "key" or "value" are skipped.
                        if (hasKey && hasValue) {
                            String key = featureObj.getString("key");
                            JSONArray valueArray = featureObj.getJSONArray("value");

                            if (key != null && valueArray != null) {
                                HashSet featureSet = EventDispatcher.toSet(valueArray);

                                if (featureSet != null) {
                                    // The match is exact and case-sensitive. A second default
                                    // entry replaces the first.
                                    if (key.equals("_MTSDK_Default_")) {
                                        // This is the default feature set
                                        defaultFeatures = featureSet;
                                    } else {
                                        // A repeated key keeps the last set.
                                        featureMap.put(key, featureSet);
                                    }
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
            CrashShield.report(this, e);
        }
    }

}
