package com.zalrivex.social.data

import androidx.databinding.ObservableBoolean

/**
 * The connection flag DataManager hands out. Its callers read the one value under several names,
 * each the flag itself.
 */
class ConnectState(value: Boolean) : ObservableBoolean(value) {
    val isConnected: Boolean get() = get()
    val connected: Boolean get() = get()
    val isConnect: Boolean get() = get()
    val isLogged: Boolean get() = get()
    val active: Boolean get() = get()
    val value: Boolean get() = get()
    val b: Boolean get() = get()
}
