package app.sdk.settings;

import org.json.JSONArray;

/**
 * Stand-in for the Facebook Android SDK's FetchedAppSettings (the SDK is not served): the parts
 * of an app's fetched settings that the app's copies of SDK code read.
 */
public final class ConfigHolder {
    public final JSONArray params;
    public final JSONArray features;

    private final String settings;

    public ConfigHolder(JSONArray params, JSONArray features, String settings) {
        this.params = params;
        this.features = features;
        this.settings = settings;
    }

    /** The restrictive-data settings: a JSON object of event names and their rules. */
    public String getSettings() {
        return settings;
    }
}
