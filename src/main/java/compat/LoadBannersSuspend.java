package compat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The side channel: a background thread whose handler takes side-channel messages (what 0, obj a
 * SideChannelMessage) and keeps them, in order, for the listener that serves the channel.
 */
public final class LoadBannersSuspend implements Handler.Callback {
    public final Context context;
    public final Handler handler;
    public final List<SideChannelMessage> pending = new ArrayList<>();

    public LoadBannersSuspend(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("NotificationSideChannel");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        synchronized (pending) {
            pending.add((SideChannelMessage) msg.obj);
        }
        return true;
    }
}
