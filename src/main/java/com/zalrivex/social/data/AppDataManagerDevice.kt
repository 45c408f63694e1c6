/*
 * Registers the device and its push token with the backend, but only when something has changed
 * since the last accepted registration. The request carries a device id, the token, the OS
 * release, a fixed version, model, brand, location and notification state. These are compared with
 * cached deviceInfo values, which are overwritten only after the server answers ok. Failures are
 * only logged.
 */
package com.zalrivex.social.data

import android.os.Build
import android.provider.Settings
import android.util.Log
import appcontext.AppContextHolder
import com.zalrivex.social.data.remote.model.device.DeviceRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import logging.AppLogger
import network.body

internal suspend fun AppDataManager.sendDevice(token: String) {
    try {
        val version = Build.VERSION.RELEASE
        // The version code is compared as an Int against the cache, while the request sends the
        // same value as the string literal "226".
        val versionCode = 226
        var androidId = ""
        try {
            androidId =
                Settings.Secure.getString(
                    AppContextHolder.getContext().contentResolver,
                    Settings.Secure.ANDROID_ID,
                )
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // This fallback runs only when the ANDROID_ID lookup throws. An id that is null or
                // unobtainable leaves androidId empty.
                androidId = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext().applicationContext).id ?: ""
            } catch (exGAID: Exception) {
                exGAID.printStackTrace()
            }
        }
        val request =
            DeviceRequest(
                androidId,
                token,
                "Android",
                version,
                "226",
            )
        request.model = Build.MODEL
        request.brand = Build.MANUFACTURER
        // The current location is preferred over the default one. With neither available, the
        // request location stays unset.
        if (currentLocation != null) {
            currentLocation?.let { l -> request.location = l.location }
        } else if (defaultLocation != null) {
            defaultLocation?.let { l -> request.location = l.location }
        }
        val notification = areNotificationsEnabled()
        request.isNotification = notification
        // The device is posted if any field differs from the last success. A false
        // isDeviceModelBrand, as before any success, forces a post.
        if (androidId != deviceInfoId ||
            token != deviceInfoToken ||
            version != deviceInfoRelease ||
            versionCode != deviceInfoVersion ||
            !isDeviceModelBrand() ||
            notification != isDeviceNotification()
        ) {
            val response = postDevice(request)
            val device = response?.body
            // The cache is updated only when the server returns ok == true, so a failed post is
            // retried on the next call with the same values.
            if (response != null && device != null && device.ok == true) {
                deviceInfoId = androidId
                deviceInfoToken = token
                deviceInfoRelease = version
                deviceInfoVersion = versionCode
                setDeviceModelBrand(true)
                setDeviceNotification(notification)
            }
            AppLogger.instance.log(
                Log.DEBUG,
                "LogAppExample : " + "Device:  $response |||  ${if (response != null && device != null) device.ok else null}",
            )
        }
    } catch (ex: Exception) {
        // Exceptions are logged and not rethrown, so callers are never told of failure and the
        // cache stays as it was.
        AppLogger.instance.log(Log.ERROR, "LogAppExample : " + "${ex}${"  |  "}${ex.localizedMessage}")
    }
}
