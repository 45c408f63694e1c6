package app.sdk.settings;

import android.content.Context;

import app.sdk.core.ExecutorProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK's FetchedAppSettingsManager (the SDK is not served). The
 * SDK keeps each app id's fetched settings as JSON in its shared preferences; this stand-in reads
 * them from there and never fetches (it calls no outside host), so an app id whose settings were
 * never stored has none.
 */
public final class ConfigRepository {
    public static final ConfigRepository INSTANCE = new ConfigRepository();

    private static final String PREFS = "com.facebook.internal.preferences.APP_SETTINGS";
    private static final String KEY = "com.facebook.internal.APP_SETTINGS.%s";

    private ConfigRepository() {
    }

    public static ConfigHolder getConfig(String applicationId, boolean forceRequery) {
        Context context = ExecutorProvider.context();
        if (applicationId == null || context == null) {
            return null;
        }
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(String.format(KEY, applicationId), null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject settings = new JSONObject(json);
            return new ConfigHolder(settings.optJSONArray("params"), settings.optJSONArray("features"),
                    settings.optString("restrictive_data_filter_params", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
