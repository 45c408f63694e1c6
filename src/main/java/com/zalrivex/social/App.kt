package com.zalrivex.social

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.zalrivex.social.framework.di.component.AppComponent
import com.zalrivex.social.framework.di.component.DaggerAppComponent
import com.zalrivex.social.framework.di.module.AppModule
import com.google.android.libraries.places.api.Places

/**
 * The application: builds the app-wide component that every activity, fragment and service
 * component is built on, and keeps the DataManager's connection state current.
 */
class App : Application() {

    private var component: AppComponent? = null

    val appComponent: AppComponent
        @JvmName("appComponentValue") get() = component!!

    fun getAppComponent(): AppComponent = appComponent

    fun getComponent(): AppComponent = appComponent

    /** Key of the chat screen in front (the user id for contact chats, else the group id); null when none is. */
    var label: String? = null

    /** The chat in front, as the messaging service reads it. */
    val fuserId: String?
        get() = label

    /** True once onCreate has finished. */
    var created = false

    override fun onCreate() {
        super.onCreate()
        current = this
        component = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        appComponent.inject(this)
        refresh()
        watchNetwork()
        created = true
    }

    /**
     * Sets up the Google Places client that AppDataManager.searchLocation/setSelectedLocation read
     * from dataManager.googlePlacesClient; screens that find none call this again.
     */
    fun refresh() {
        appComponent.getDataManager().setGooglePlacesClient(Places.createClient(this))
    }

    /** Starts a new Places autocomplete session (before the address map is opened). */
    fun reset() {
        appComponent.getDataManager().setTokenSearchSession(AutocompleteSessionToken.newInstance())
    }

    /**
     * Feeds the DataManager's connection flags from the system: connected, on Wi-Fi, on mobile
     * data. ntkSet marks that a network state has been recorded.
     */
    private fun watchNetwork() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        cm.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            private val networks = mutableMapOf<Network, NetworkCapabilities?>()

            override fun onAvailable(network: Network) {
                synchronized(networks) { networks[network] = cm.getNetworkCapabilities(network) }
                onCapabilities()
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                synchronized(networks) { networks[network] = capabilities }
                onCapabilities()
            }

            override fun onLost(network: Network) {
                synchronized(networks) { networks.remove(network) }
                onCapabilities()
            }

            private fun onCapabilities() {
                val dataManager = appComponent.getDataManager()
                val all = synchronized(networks) { networks.values.toList() }
                dataManager.setWifi(all.any { it?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true })
                dataManager.setMobile(all.any { it?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true })
                if (all.isNotEmpty()) dataManager.setConnectInit(true)
                dataManager.setConnect(all.isNotEmpty())
                dataManager.setNtkSet(true)
            }
        })
    }

    companion object {
        private lateinit var current: App

        val instance: App
            @JvmName("instanceValue") get() = current

        @JvmStatic
        fun getInstance(): App = current
    }
}
