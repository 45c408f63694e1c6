package channel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The app's one notification channel (id "0", the one push notifications are built on), made once
 * and then switched to lights, sound and vibration before the service registers it.
 */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannels {
    const val CHANNEL_ID = "0"

    private var channel: NotificationChannel? = null

    @JvmStatic
    fun prepareChannel() {
        if (channel == null) {
            channel = NotificationChannel(CHANNEL_ID, "General Notifications", NotificationManager.IMPORTANCE_HIGH)
        }
    }

    @JvmStatic
    fun getChannel(): NotificationChannel {
        prepareChannel()
        return channel!!
    }

    @JvmStatic
    fun enableLights(channel: NotificationChannel) = channel.enableLights(true)

    @JvmStatic
    fun enableSound(channel: NotificationChannel) = channel.setSound(
        android.provider.Settings.System.DEFAULT_NOTIFICATION_URI,
        android.media.AudioAttributes.Builder()
            .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
            .build()
    )

    @JvmStatic
    fun enableVibration(channel: NotificationChannel) = channel.enableVibration(true)
}
