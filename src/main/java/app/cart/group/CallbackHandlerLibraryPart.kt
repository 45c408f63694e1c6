/*
 * Turns a network event into the data manager's connection flags. The last network snapshot
 * decides whether the device is connected and on Wi-Fi, and the system ConnectivityManager is
 * asked only when the snapshot says offline. When connected, a Firebase Messaging token request is
 * started. Only index 4 does anything, and every call returns Unit.
 */
package app.cart.group

import app.util3.AppHolder
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import app.callbacks2.TaskDispatcher
import app.lifecycle.NetworkSnapshot
import app.network.NetworkEvent
import app.network.NetworkSettings

/**
 * The network-state kind (4) that R8 merged into [CallbackHandler]; split off from it. It reads
 * events of the merged network-monitor library classes, which stay out of the build, so this file
 * stays out too (see README). The App watches the network itself.
 */
class CallbackHandlerLibraryPart(
    val owner: Any,
    val index: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (index) {
            4 -> {
                // The event's status must be non-null; a null status throws NullPointerException
                // before any flag changes.
                val logEvent = p1 as NetworkEvent
                logEvent.status!!
                var connected = false
                var hasWifi = false
                // Each snapshot overwrites connected and hasWifi, so only the last one in the list
                // counts. With no snapshots, both stay false.
                for (item in NetworkSettings.snapshots) {
                    val s = item as NetworkSnapshot
                    connected = s.connected
                    hasWifi = s.capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                    s.linkProperties?.interfaceName
                    s.capabilities?.linkDownstreamBandwidthKbps
                    s.capabilities?.linkUpstreamBandwidthKbps
                }

                val activity = (owner as AppHolder)
                var finalConnected = connected
                // When the snapshot says offline, the active network is checked directly. On API
                // 23 and up it counts when its capabilities include Wi-Fi, cellular or Ethernet;
                // below that, when its legacy type is mobile, Wi-Fi or Ethernet.
                if (!connected) {
                    val cm = activity.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    finalConnected = if (Build.VERSION.SDK_INT >= 23) {
                        val net = cm.activeNetwork
                        if (net != null) {
                            val caps = cm.getNetworkCapabilities(net)
                            caps != null && (
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            )
                        } else false
                    } else {
                        val info = cm.activeNetworkInfo
                        info != null && (
                            info.type == ConnectivityManager.TYPE_MOBILE ||
                            info.type == ConnectivityManager.TYPE_WIFI ||
                            info.type == ConnectivityManager.TYPE_ETHERNET
                        )
                    }
                }

                with(activity) {
                    // mobile is cleared on every event. wifi comes from the snapshot alone, since
                    // the fallback check sets only the connected result.
                    app.appComponent.dataManager.mobile = false
                    app.appComponent.dataManager.wifi = hasWifi
                    if (finalConnected) {
                        app.appComponent.dataManager.connectInit = true
                        app.appComponent.dataManager.connect = true
                        // When connected, connectInit and connect are set and the messaging token
                        // is fetched, with its completion going to TaskDispatcher with kind 6.
                        FirebaseMessaging.getInstance().token.addOnCompleteListener(TaskDispatcher(activity, 6))
                    } else {
                        app.appComponent.dataManager.connect = false
                    }
                    // ntkSet is set after every index-4 event, whether connected or not.
                    app.appComponent.dataManager.ntkSet = true
                }
            }
        }
        return Unit
    }
}
