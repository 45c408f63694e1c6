package app.core;

import android.os.Bundle;

import app.sdk.core.ExecutorProvider;

/**
 * Stand-in for FacebookSdk.getAutoLogAppEventsEnabled of the Facebook Android SDK (not served):
 * read, as the SDK reads it, from the app's manifest meta-data
 * "com.facebook.sdk.AutoLogAppEventsEnabled", on unless the app turns it off.
 */
public final class AnalyticsConfig {
    public static boolean isEnabled = readEnabled();

    private AnalyticsConfig() {
    }

    private static boolean readEnabled() {
        Bundle meta = ExecutorProvider.metaData();
        return meta == null || meta.getBoolean("com.facebook.sdk.AutoLogAppEventsEnabled", true);
    }
}
