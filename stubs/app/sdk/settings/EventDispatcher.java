package app.sdk.settings;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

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

    /** The array's strings as a list, in order. */
    public static List<String> toStringList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
