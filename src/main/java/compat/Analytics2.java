package compat;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts the push service's notifications: the system notification manager of the given context,
 * and the one side-channel manager shared by all instances (made under sideChannelLock) for
 * notifications flagged for the side channel.
 */
public final class Analytics2 {
    public static final Object sideChannelLock = new Object();

    public static LoadBannersSuspend sideChannelManager;

    public final Context context;

    public final NotificationManager systemNotificationManager;

    public Analytics2(Context context) {
        this.context = context;
        this.systemNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
