package app.crash;

import android.util.Log;

/**
 * Stand-in for the Facebook Android SDK's ExceptionAnalyzer (the SDK is not served): logs a
 * throwable that the SDK's crash shield caught.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void logError(Throwable throwable) {
        Log.e("CrashShield", "Caught in SDK code", throwable);
    }
}
