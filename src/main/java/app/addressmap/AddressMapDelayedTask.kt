/*
 * Runs deferred setup steps for the address map screen, chosen by mode. Mode 0 fills the form from
 * the activity's location and shows a marker at its coordinates. It then schedules two follow-ups:
 * mode 2 after one second clears mapReady, and mode 1 after three seconds sets
 * initialLocationPending back to true.
 */
package app.addressmap

import android.os.Handler
import android.os.Looper
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.google.android.gms.maps.model.LatLng

class AddressMapDelayedTask(private val activity: AddressMapActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // mapReady stays true only until the mode 2 task runs. While it is true,
                // AddressMapTextWatcher mode 0 does not search, so filling the fields below starts
                // no place lookup.
                if (activity.location != null) {
                    activity.mapReady = true
                    try {
                        activity.binding!!.streetEdit!!.setText(activity.location?.name)
                        activity.binding!!.notesEdit!!.setText(activity.location?.locationTitle)
                        activity.binding!!.zipEdit!!.setText(activity.location?.landmark)
                        activity.binding!!.cityEdit!!.setText(activity.location?.secondName)
                        activity.binding!!.stateEdit!!.setText(activity.location?.secondPhone)
                    } catch (e: Exception) {
                        logError(e)
                    }

                    try {
                        Handler(Looper.getMainLooper()).postDelayed(AddressMapDelayedTask(activity, 2), 1000)
                    } catch (e: Exception) {
                        logError(e)
                        // If posting fails, mapReady is reset at once so it cannot stay true with
                        // no task left to clear it.
                        activity.mapReady = false
                    }
                }
                // Both coordinates must be non-null before the !! conversions below.
                if (activity.location != null && activity.location?.location != null && activity.location?.location?.latitude != null && activity.location?.location?.longitude != null) {
                    val lat: Double?
                    val lng: Double?
                    lat = activity.location?.location?.latitude?.toDouble()
                    lng = activity.location?.location?.longitude?.toDouble()
                    activity.initialLocationPending = false
                    activity.showMarker(LatLng(lat!!, lng!!))

                    try {
                        Handler(Looper.getMainLooper()).postDelayed(AddressMapDelayedTask(activity, 1), 3000L)
                    } catch (e: Exception) {
                        logError(e)
                        activity.initialLocationPending = true
                    }
                }
                // This is cleared on every mode 0 run, whether or not a location existed.
                activity.pendingUpdate = false
            }
            1 -> activity.initialLocationPending = true
            else -> activity.mapReady = false
        }
    }

    private fun logError(e: Exception) {
        e.printStackTrace()
    }
}
