package app.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the Facebook Android SDK's FacebookSdk (the SDK is not served by the registries
 * this project uses): the application id the SDK's settings belong to, read as the SDK reads it,
 * from the running app's manifest meta-data "com.facebook.sdk.ApplicationId" (null when the app
 * declares none).
 */
public final class ExecutorProvider {
    private ExecutorProvider() {
    }

    public static String getConfigKey() {
        Bundle meta = metaData();
        return meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
    }

    public static String provide() {
        return getConfigKey();
    }

    /** The running application, or null outside an app process. */
    public static Context context() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Bundle metaData() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
