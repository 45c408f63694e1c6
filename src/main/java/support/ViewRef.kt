package support

import android.app.NotificationChannel
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi

/** Gives the push channel the app's colour for its light, as the notifications themselves use. */
object ViewRef {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun registerChannel(channel: NotificationChannel) {
        channel.lightColor = Color.parseColor("#E92829")
    }
}
