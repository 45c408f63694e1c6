package com.facebook.internal;

import android.util.Log;

import logging.LogCategory;

/**
 * Stand-in for the Facebook Android SDK's com.facebook.internal.Logger (the SDK is not served by
 * the registries this project uses); only the static log call the app's copies of SDK code make.
 * The SDK's logging behaviours are the app's {@link LogCategory}.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(LogCategory behavior, String tag, String format, Object... args) {
        Log.d(tag, behavior + ": " + String.format(format, args));
    }
}
