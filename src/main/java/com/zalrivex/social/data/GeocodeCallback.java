/*
 * Relays a Geocoder address lookup back to AppDataManager. The object captures the queried point,
 * the refresh flag and the caller's callback when it is built, then passes them with the
 * geocoder's address list to onAddressesResult.
 */
package com.zalrivex.social.data;

import android.location.Geocoder;

import app.location.AddressCallback;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class GeocodeCallback implements Geocoder.GeocodeListener {

    public final AppDataManager manager;
    public final LatLng location;
    public final boolean forceRefresh;
    public final AddressCallback callback;

    public GeocodeCallback(AppDataManager manager, LatLng location, boolean forceRefresh, AddressCallback callback) {
        this.manager = manager;
        this.location = location;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public void onGeocode(List addresses) {
        manager.onAddressesResult(addresses, location, forceRefresh, callback);
    }
}
