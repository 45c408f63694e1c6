/*
 * Turns incoming Firebase push messages into system notifications. setupNotifications fills the
 * two shared fields and, on Android O and later, creates the notification channel; it runs at
 * construction, on each message and on each new token. onMessageReceived advances a stored
 * notification id, reads typed keys from the data payload and may suppress the alert for an open
 * chat. It then picks a target activity by TYPE, wraps it in a task-stack PendingIntent and builds
 * the notification with lights, vibration and optional downloaded images. The notification goes to
 * the system manager or to a side-channel handler.
 */
package com.zalrivex.social.framework.service

import support.ViewRef
import app.intent.IntentFactory
import logging.AppLogger as DebugLogger
import compat.LoadBannersSuspend
import compat.Analytics2
import compat.OrderViewModel
import compat.NotificationBuilder
import compat.SideChannelMessage
import app.content.ColorResources
import app.res.ColorResolver
import channel.NotificationChannels
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.graphics.drawable.IconCompat
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.App
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.order.OrderActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.span.CommonUtils
import app.util3.AppUtils
import logging.AppLogger
import appcontext.AppContextHolder
import java.net.URL

class ZalriVexFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Set from the App component by setupNotifications; stays null while the service has no
     * application.
     */
    var dataManager: DataManager? = null
    /**
     * Created at most once, on the first setupNotifications call that finds an application;
     * posting is skipped while it is null.
     */
    var notificationManager: Analytics2? = null

    init {
        setupNotifications()
    }

    fun setupNotifications() {
        // A Service has no application until the system attaches it, so the call from init can
        // find null and skip; later calls fill the fields.
        if (notificationManager == null && application != null) {
            notificationManager = Analytics2(application)
        }
        if (application != null) {
            dataManager = (application as App).getAppComponent().getDataManager()
            // Notification channels exist only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.prepareChannel()
                val channel = NotificationChannels.getChannel()
                ViewRef.registerChannel(channel)
                // Lights, sound and vibration are enabled before createNotificationChannel because
                // the system keeps its own copy of a channel's behaviour once it is created.
                NotificationChannels.enableLights(channel)
                NotificationChannels.enableSound(channel)
                NotificationChannels.enableVibration(channel)
                (application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Runs again because the fields may still be null if the init call happened before the
        // service was attached.
        setupNotifications()

        DebugLogger.debug(CommonUtils.concatTwo("From: ", remoteMessage.from))
        DebugLogger.debug("Message data payload: ${remoteMessage.data}")

        // Only messages with a notification block are shown; data-only messages are just logged.
        remoteMessage.notification?.let {
            DebugLogger.debug(CommonUtils.concatTwo("Message Notification Body: ", it.body))

            // The current id is used for this notification; the stored one wraps back to 1 after 1000
            val notificationId = dataManager?.getNotificationId()
            // The id read here is used for this notification. For example, a stored 999 is used
            // and 1000 is stored; the next message uses 1000 and stores 1. If nothing is stored, 1
            // is stored, but this message has a null id and is not posted.
            if (notificationId != null && notificationId < 1000) {
                dataManager?.setNotificationId(notificationId + 1)
            } else {
                dataManager?.setNotificationId(1)
            }

            // Each payload key is read on its own, so a failed read gives null for that key only.
            val type = try { remoteMessage.data["TYPE"] as String? } catch (ex: Exception) { ex.printStackTrace(); null }
            val imageNotificationUrl: String? = try { remoteMessage.data["LARGE_ICON"] as String? } catch (ex: Exception) { ex.printStackTrace(); null }
            val objectId: String? = try { remoteMessage.data["ID"] as String? } catch (ex: Exception) { ex.printStackTrace(); null }
            val objectProductId: String? = try { remoteMessage.data["ID_PRODUCT"] as String? } catch (ex: Exception) { ex.printStackTrace(); null }
            // A nullable String turns into true only for "true" in any case; a missing key gives
            // false, not null.
            val objectIsSupport: Boolean? = try { (remoteMessage.data["IS_CONTACT"] as String?).toBoolean() } catch (ex: Exception) { ex.printStackTrace(); null }
            val objectIsGroupOrder: Boolean? = try { (remoteMessage.data["IS_GROUP_ORDER"] as String?).toBoolean() } catch (ex: Exception) { ex.printStackTrace(); null }
            try {
                // SHARE set to true with an ID stores that ID as the share order, whatever the
                // message type.
                val share = (remoteMessage.data["SHARE"] as String?).toBoolean()
                if (share && objectId != null) {
                    dataManager?.setShareOrder(objectId)
                }
            } catch (ex: Exception) { ex.printStackTrace() }
            val objectIsResult: Boolean? = try { (remoteMessage.data["IS_GAME_RESULT"] as String?).toBoolean() } catch (ex: Exception) { ex.printStackTrace(); null }
            val gameLink: String? = try { remoteMessage.data["LINK"] as String? } catch (ex: Exception) { ex.printStackTrace(); null }
            val gameName: String? = try { remoteMessage.data["GAME_NAME"] as String? } catch (ex: Exception) { ex.printStackTrace(); null }
            // False whenever the App instance cannot be reached, which also turns off the
            // open-chat check below.
            val appCreated: Boolean = try { AppContextHolder.getApp().created == true } catch (ex: Exception) { ex.printStackTrace(); false }

            var isSend = true
            // Example: a non-support MESSAGE with ID "g1" while fuserId is "g1" gives isSend
            // false. A support message is suppressed when fuserId equals the current user id. A
            // null fuserId always shows the notification.
            if (appCreated && type == "MESSAGE" && (objectId != null || objectIsSupport == true)) {
                try {
                    // A message for the chat that is open right now only vibrates
                    isSend = !(AppContextHolder.getApp().fuserId != null
                            && (objectIsSupport != true || AppContextHolder.getApp().fuserId == AppContextHolder.getApp().getAppComponent().getDataManager().getCurrentUserId())
                            && (objectIsSupport == true || AppContextHolder.getApp().fuserId == objectId))
                    // A suppressed message still gives feedback through a vibration.
                    if (!isSend)
                        try {
                            AppContextHolder.getApp().getAppComponent().getDataManager().vibrate()
                        } catch (ex: Exception) { ex.printStackTrace() }
                } catch (ex: Exception) { ex.printStackTrace() }
            }
            // Filled from the notification block's image URL and later shown as the picture style.
            var imageNotification: String? = null
            if (isSend) {
                if (remoteMessage.notification != null) {
                    if (remoteMessage.notification!!.title != null) {
                        // Title, body and an id are all required; otherwise nothing is posted,
                        // although the stored id has already advanced.
                        if (remoteMessage.notification!!.body != null && notificationId != null) {
                            if (remoteMessage.notification != null) if (remoteMessage.notification!!.imageUrl != null) imageNotification = remoteMessage.notification!!.imageUrl.toString()

                            setupNotifications()
                            // MainActivity with the default icon is the target for WALLET, for
                            // unknown or missing types and for cases below that match no branch.
                            var i = Intent(this, MainActivity::class.java )
                            var iconNota = R.drawable.ic_foreground

                            when (type) {
                                "ORDER" -> {
                                    i = Intent(this, OrderActivity::class.java)
                                    i.putExtra("INTENT_ORDER_ID", objectId)
                                    i.putExtra("INTENT_IS_ORDER_NOTIFICATION", true)

                                    // The group flag picks which reload value receives 1; the
                                    // order id and group flag travel with the intent.
                                    if (objectIsGroupOrder != null) {
                                        i.putExtra("INTENT_ORDER_IS_GROUP", objectIsGroupOrder)
                                        if (objectIsGroupOrder) {
                                            dataManager?.getOrderReloadGroup()?.postValue(1)
                                        } else {
                                            dataManager?.getOrderReloadPersonal()?.postValue(1)
                                        }
                                    } else {
                                        dataManager?.getOrderReloadPersonal()?.postValue(1)
                                    }
                                    i.putExtra("INTENT_PRODUCT_ID", objectProductId)
                                }
                                "LINK" -> {
                                    // LINK messages open whatever IntentFactory builds, carrying
                                    // the LINK value.
                                    i = IntentFactory.create(this)
                                    i.putExtra("INTENT_LINK_VALUE", gameLink)
                                }
                                "GROUP" -> {
                                    i = Intent(this, GroupActivity::class.java)
                                    i.putExtra("INTENT_GROUP_ID", objectId)
                                }
                                "MESSAGE" -> {
                                    // A support chat opens ChatActivity as a contact; otherwise
                                    // the ID opens it as a group chat. With neither, MainActivity
                                    // stays.
                                    if (objectIsSupport == true) {//IsContact
                                        i = Intent(this, ChatActivity::class.java)
                                        i.putExtra("INTENT_IS_CONTACT", true)
                                    } else if (objectId != null) {
                                        i = Intent(this, ChatActivity::class.java)
                                        i.putExtra("INTENT_GROUP_ID", objectId)
                                    }
                                }
                                "PRODUCT" -> {
                                    i = Intent(this, ProductProfileActivity::class.java)
                                    i.putExtra("INTENT_IS_FIRST_PRODUCT", true)
                                    i.putExtra("INTENT_PRODUCT_ID", objectId)
                                }
                                "GAME" -> {
                                    // The benchmark type of the game name picks the activity and
                                    // icon: 1 opens TorleLiaActivity and 2 opens TelnoLorActivity.
                                    // Any other value keeps MainActivity.
                                    if (AppUtils.getBenchmarkType(gameName) == 1) {
                                        i = Intent(this, TorleLiaActivity::class.java)
                                        i.putExtra("INTENT_IS_NOT_DYNAMIC", true)
                                        i.putExtra("INTENT_GAME_ID_SESSION", objectId)
                                        i.putExtra("INTENT_GAME_LINK", gameLink)
                                        i.putExtra("INTENT_GAME_NAME", gameName)
                                        iconNota = R.drawable.ic_notification_game
                                    } else if (AppUtils.getBenchmarkType(gameName) == 2) {
                                        i = Intent(this, TelnoLorActivity::class.java)
                                        i.putExtra("INTENT_GAME_ID", objectId)
                                        // ID_PRODUCT is sent as a result id when IS_GAME_RESULT is
                                        // true, and otherwise as a product id.
                                        if (objectIsResult == true && objectProductId != null)
                                            i.putExtra("INTENT_GAME_RESULT_ID", objectProductId)
                                        else if (objectProductId != null)
                                            i.putExtra("INTENT_GAME_PRODUCT_ID", objectProductId)
                                        iconNota = R.drawable.ic_foreground_benchmark
                                    }
                                }
                                "WALLET" -> {
                                    // WALLET keeps MainActivity and passes position 5.
                                    i.putExtra("INTENT_MAIN_POS", 5)
                                }
                            }
                            // Every target, including the MainActivity fallback, carries the
                            // splash-notification flag.
                            i.putExtra("INTENT_IS_SPLASH_NOTIFICATION", true)

                            val stackBuilder = TaskStackBuilder.create(this)
                            // The intent is added with the parent activities declared for it in
                            // the manifest, so Back from it returns through that chain.
                            stackBuilder.addNextIntentWithParentStack(i)

                            // The notification id is the request code, so each id has its own
                            // PendingIntent. Because ids cycle through 1 to 1000, a reused id
                            // updates the older intent's extras through FLAG_UPDATE_CURRENT.
                            // FLAG_IMMUTABLE is required for PendingIntents from Android 12 and
                            // exists only from API 23.
                            val contentIntent =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) stackBuilder.getPendingIntent(
                                    notificationId,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                                else stackBuilder.getPendingIntent(
                                    notificationId,
                                    PendingIntent.FLAG_UPDATE_CURRENT
                                )

                            dataManager?.setExtraProcessed(false)
                            val notification =
                                NotificationBuilder(application, "0")
                            notification.contentTitle = NotificationBuilder.cleanText(remoteMessage.notification!!.title)
                            notification.contentText = NotificationBuilder.cleanText(remoteMessage.notification!!.body)
                            // 1 matches Notification.PRIORITY_HIGH, and "msg" below matches
                            // CATEGORY_MESSAGE.
                            notification.priority = 1
                            notification.category = "msg"
                            // Tapping removes the notification, and a repost under the same id
                            // does not alert again.
                            notification.setFlag(Notification.FLAG_AUTO_CANCEL, true)
                            notification.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)
                            notification.color = Color.parseColor("#E92829")
                            notification.baseNotification.icon = iconNota
                            val ledColor = ColorResolver.getColor(application.applicationContext.resources, R.color.scarletRed)
                            val baseNotification = notification.baseNotification
                            baseNotification.ledARGB = ledColor
                            // The LED blinks 500 ms on and 500 ms off.
                            baseNotification.ledOnMS = 500
                            baseNotification.ledOffMS = 500
                            // Clearing and then OR-ing the same bit leaves FLAG_SHOW_LIGHTS set
                            // and keeps the other flags.
                            baseNotification.flags =
                                baseNotification.flags and Notification.FLAG_SHOW_LIGHTS.inv() or Notification.FLAG_SHOW_LIGHTS
                            try {
                                // The pattern waits 0 ms, vibrates 1000 ms, pauses 200 ms and
                                // vibrates 1000 ms. From API 26, the channel's settings govern
                                // lights and vibration instead of these fields.
                                baseNotification.vibrate = longArrayOf(0, 1000, 200, 1000)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            if (imageNotification != null){
                                // The image is downloaded inline with 15-second connect and read
                                // timeouts; any failure leaves the notification without the
                                // picture.
                                try {
                                    val url = URL(imageNotification)
                                    val img = OrderViewModel(0, false)
                                    val image = url.openConnection().apply { connectTimeout = 15000; readTimeout = 15000 }.getInputStream().use { BitmapFactory.decodeStream(it) }
                                    // An undecodable stream gives a null bitmap, so the picture
                                    // stays null.
                                    img.picture = image?.let { IconCompat.createWithBitmap(it) }
                                    notification.setStyle(img)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }

                            // The LARGE_ICON data key is downloaded separately in the same way; a
                            // decode failure passes null to setLargeIcon.
                            if (imageNotificationUrl != null) {
                                try {
                                    val url = URL(imageNotificationUrl)
                                    val image = url.openConnection().apply { connectTimeout = 15000; readTimeout = 15000 }.getInputStream().use { BitmapFactory.decodeStream(it) }
                                    notification.setLargeIcon(image)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }

                            // The tap action is left off only when the app is running and the
                            // message has no type.
                            if (!appCreated || type != null)
                                notification.contentIntent = contentIntent

                            val notificationRaw = notification.build()
                            // Without the notification permission, the built notification is
                            // dropped.
                            if (ColorResources.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                                == PackageManager.PERMISSION_GRANTED) {
                                val manager = notificationManager
                                if (manager != null) {
                                    val extras = notificationRaw.extras
                                    // Notifications flagged for the side channel are handed to it instead of the system manager
                                    if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                                        val task = SideChannelMessage(manager.context.packageName, notificationId, notificationRaw)
                                        // The lock makes sure only one side-channel manager is
                                        // created, and the message is sent under the same lock.
                                        synchronized(Analytics2.sideChannelLock) {
                                            if (Analytics2.sideChannelManager == null) {
                                                Analytics2.sideChannelManager = LoadBannersSuspend(manager.context.applicationContext)
                                            }
                                            Analytics2.sideChannelManager.handler.obtainMessage(0, task).sendToTarget()
                                        }
                                        // Any system notification with this id is cancelled, so
                                        // the same id is not shown through both paths.
                                        manager.systemNotificationManager.cancel(null, notificationId)
                                    } else {
                                        // A null tag with an id that is already shown replaces
                                        // that notification.
                                        manager.systemNotificationManager.notify(null, notificationId, notificationRaw)
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * Logs the refreshed token and reruns setupNotifications so that the fields and the channel
     * exist.
     */
    override fun onNewToken(token: String) {
        val message = "Refreshed token: $token"
        AppLogger.tree.log(3, "LogAppZalriVex : $message")
        setupNotifications()
    }


}
