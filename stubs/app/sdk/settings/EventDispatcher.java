package app.sdk.settings;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;

/**
 * Stand-in for the JSON helpers of the Facebook Android SDK's Utility (the SDK is not served).
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    /** The array's strings as a set. */
    public static HashSet<String> toSet(JSONArray array) throws JSONException {
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.getString(i));
        }
        return set;
    }
}
