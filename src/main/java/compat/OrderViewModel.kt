package compat

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat

/**
 * The big-picture style of a push notification: the picture set is the one the expanded
 * notification shows. kind and flag are as the service passes them (0, false).
 */
class OrderViewModel(val kind: Int, val flag: Boolean) : NotificationCompat.BigPictureStyle() {
    var picture: IconCompat? = null
        set(value) {
            field = value
            value?.bitmap?.let { bigPicture(it) }
        }
}
