package compat;

import android.app.Notification;

/** One notification handed to the side channel instead of the system manager. */
public final class SideChannelMessage {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public SideChannelMessage(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }
}
