/*
 * Routes ConnectivityManager.NetworkCallback events to one of several targets, chosen by kind.
 * Kind 0 posts a NetworkTask to the main handler, 1 updates an AppCenterChannel's connected flag,
 * 2 updates a NetworkSnapshot and emits state changes, and 3 notifies a ConnectivityHandler's
 * listener. Any other kind calls b on a g_2 target. Each event casts target for its kind, so a
 * target that does not match kind throws ClassCastException. Callbacks other than onAvailable pass
 * kinds they do not handle to the base NetworkCallback.
 */
package app.network

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import app.adapter.NetworkTask
import app.connectivity.NetworkChangeHook
import app.lifecycle.FragmentStateChange
import app.lifecycle.NetworkInfo2
import app.lifecycle.NetworkSnapshot
import app.telemetry.AppCenterChannel
import app.telemetry.AppCenterLog
import app.util.AppExecutors
import com.google.firebase.firestore.remote.g_2
import java.util.Arrays

class NetworkCallbackAdapter constructor(target: Any, kind: Int) : ConnectivityManager.NetworkCallback() {
    @JvmField val target: Any
    @JvmField val kind: Int
    /**
     * A NetworkSnapshot target always gets kind 2, so every event takes the snapshot branch.
     */
    constructor(target: NetworkSnapshot) : this(target, 2)

    override fun onAvailable(network: Network) {
        when (kind) {
            // Kind 0 does no work on the callback thread; the posted task gets true for available,
            // and onLost posts the same task with false.
            0 -> AppExecutors.mainHandler().post(NetworkTask(2, this, true))
            1 -> {
                target as AppCenterChannel
                AppCenterLog.log("AppCenter", "Network $network is available.")
                // compareAndSet means that when several networks become available, only the first
                // false-to-true transition notifies the channel.
                if (target.connected.compareAndSet(false, true)) {
                    target.onNetworkStateChanged(true)
                }
            }
            2 -> {
                Log.d("NetworkCallbackImp", "$[" + network + "] - new network")
                val snapshot = target as NetworkSnapshot
                // Read before the flag is overwritten, so the emitted FragmentStateChange carries
                // the previous availability.
                val wasAvailable = snapshot.available

                // Runs on every new or lost network, even when available already holds the value
                // about to be written.
                NetworkChangeHook.onChange()
                snapshot.available = true

                snapshot.state.emit(FragmentStateChange(snapshot, wasAvailable))
            }
            3 -> (target as ConnectivityHandler).listener.onNetworkAvailable()
            else -> (target as g_2).b(true)
        }
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        when (kind) {
            2 -> {
                Log.d("NetworkCallbackImp", "$[" + network + "] - Losing with " + maxMsToLive)
            }
            else -> super.onLosing(network, maxMsToLive)
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            0    -> AppExecutors.mainHandler().post(NetworkTask(2, this,
                false))
            1    -> {
                target as AppCenterChannel
                AppCenterLog.log("AppCenter", "Network $network is lost.")
                // A lost network does not mean offline. The channel reports disconnected only when
                // no networks remain or the only one left is the lost network. For example, losing
                // Wi-Fi while mobile data is still up leaves connected true.
                val connectedNetworks = target.connectivityManager.allNetworks
                if ((connectedNetworks == null || connectedNetworks.size == 0 || Arrays
                        .equals(connectedNetworks, arrayOf<Network>(network)))
                    && target.connected.compareAndSet(true, false)
                ) {
                    target.onNetworkStateChanged(false)
                }
            }
            2    -> {
                Log.d("NetworkCallbackImp", "$[" + network + "] - network lost")
                val snapshot = target as NetworkSnapshot
                val wasAvailable = snapshot.available

                NetworkChangeHook.onChange()
                snapshot.available = false

                snapshot.state.emit(FragmentStateChange(snapshot, wasAvailable))
            }
            // Unlike onAvailable, only kind 4 reaches b here; other unlisted kinds go to the base
            // implementation.
            4    -> (target as g_2).b(false)
            else -> super.onLost(network)
        }
    }

    override fun onUnavailable() {
        when (kind) {
            2 -> Log.d("NetworkCallbackImp", "Unavailable")
            else ->super.onUnavailable()
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        when (kind) {
            2 -> {
                Log.d("NetworkCallbackImp", "$[" + network + "] - network capability changed: " + networkCapabilities)
                val snapshot = target as NetworkSnapshot
                // Capability and link updates replace the stored value and emit NetworkInfo2
                // without touching available.
                snapshot.capabilities = networkCapabilities

                snapshot.state.emit(NetworkInfo2())
            }
            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        when (kind) {
            // Only a change to unblocked is reported; becoming blocked is ignored.
            3 -> if (!blocked) (target as ConnectivityHandler).listener.onNetworkAvailable()
            else -> super.onBlockedStatusChanged(network, blocked)
        }
    }

    override fun onLinkPropertiesChanged(network: Network, lp: LinkProperties) {
        when (kind) {
            2 -> {
                val snapshot = target as NetworkSnapshot
                snapshot.linkProperties = lp

                snapshot.state.emit(NetworkInfo2())
                Log.d("NetworkCallbackImp", "$[" + network + "] - link changed: " + lp.interfaceName)
            }
            else ->super.onLinkPropertiesChanged(network, lp)
        }
    }

    /**
     * Assigns both vals; the NetworkSnapshot constructor reaches this through delegation with kind
     * 2.
     */
    init {
        this.target = target
        this.kind = kind
    }
}
