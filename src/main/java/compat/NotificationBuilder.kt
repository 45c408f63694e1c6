package compat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat

/**
 * A push notification as the messaging service fills it in: texts, priority, category, colour,
 * tap intent, style and large icon, and the base notification whose icon, lights, vibration and
 * flags it sets directly; build() makes the Notification from them on the given channel.
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
    var category: String? = null
    var color: Int = NotificationCompat.COLOR_DEFAULT
    var contentIntent: PendingIntent? = null
    val baseNotification = Notification()
    private var style: NotificationCompat.Style? = null
    private var largeIcon: Bitmap? = null

    fun setFlag(mask: Int, value: Boolean) {
        baseNotification.flags = if (value) baseNotification.flags or mask else baseNotification.flags and mask.inv()
    }

    fun setStyle(style: NotificationCompat.Style) {
        this.style = style
    }

    fun setLargeIcon(icon: Bitmap?) {
        largeIcon = icon
    }

    fun build(): Notification {
        val base = baseNotification
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(priority)
            .setCategory(category)
            .setColor(color)
            .setContentIntent(contentIntent)
            .setLargeIcon(largeIcon)
            .setSmallIcon(base.icon)
            .setAutoCancel(base.flags and Notification.FLAG_AUTO_CANCEL != 0)
            .setOnlyAlertOnce(base.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
            .setVibrate(base.vibrate)
        if (base.flags and Notification.FLAG_SHOW_LIGHTS != 0) {
            builder.setLights(base.ledARGB, base.ledOnMS, base.ledOffMS)
        }
        style?.let { builder.setStyle(it) }
        return builder.build()
    }

    companion object {
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        /** Texts longer than a notification keeps are cut to its limit. */
        @JvmStatic
        fun cleanText(text: CharSequence?): CharSequence? =
            if (text != null && text.length > MAX_CHARSEQUENCE_LENGTH) text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else text
    }
}
