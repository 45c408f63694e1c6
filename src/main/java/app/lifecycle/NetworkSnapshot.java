/*
 * Mutable holder for a network's availability flag, handler state, link properties and
 * capabilities, with no logic.
 */
package app.lifecycle;

import app.adapters.ResultHandler;

import android.net.LinkProperties;
import android.net.NetworkCapabilities;

public final class NetworkSnapshot
{
        public boolean available;
        public ResultHandler state;
        public LinkProperties linkProperties;
        public NetworkCapabilities capabilities;
}
