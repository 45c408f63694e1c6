/*
 * Routes three unrelated callbacks through one object. Camera idle events, task failures and task
 * successes each cast the same delegate to a different type, so an instance only works for the
 * callback whose type matches what it wraps, and any other call throws ClassCastException. The
 * camera path feeds the map's resting position into an address controller. The failure path resets
 * a share screen and reports the error, and the success path forwards the result.
 */
package com.google.common.io

import app.location.AddressMapController
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.referShare.ReferShareActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import logging.AppLogger
import app.refer.ReferShareParamsConfigurer

/**
 * Shared callback implementation; [kind] selects which behaviour runs against [delegate].
 */
class SwitchingDelegate(val delegate: Any, val kind: Int) : OnFailureListener,
  GoogleMap.OnCameraIdleListener, OnSuccessListener<Any?> {

    /**
     * Acts only before the map is marked ready and while an initial location is still pending;
     * camera moves after that are ignored.
     */
    override fun onCameraIdle() {
        var delegate: AddressMapActivity = this.delegate as AddressMapActivity
        if (!delegate.mapReady && delegate.initialLocationPending) {
            val cameraPosition: CameraPosition? = delegate.map?.cameraPosition
            val target: LatLng? = cameraPosition?.target
            // Nothing to do when the camera already rests on the stored location.
            if ((delegate.location?.location?.latitude
                == target?.latitude) && (delegate.location?.location
                    ?.longitude == target?.longitude)
            ) {
                return
            }
            if (delegate.map != null && target != null) {
                val addressMapController: AddressMapController? = delegate.dataHolder as AddressMapController?
                if (addressMapController != null) {
                    // Stays null unless both stored coordinates are present, so a half-set
                    // location is passed on as no location at all.
                    var latLng: LatLng? = null
                    val latitude = delegate.location?.location?.latitude?.toDouble()
                    if (latitude != null) {
                        val longitude = delegate.location?.location?.longitude?.toDouble()
                        if (longitude != null) {
                            latLng = LatLng(latitude, longitude)
                        }
                    }
                    addressMapController.setLocation(target, latLng, null, null, true)
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        var delegate = this.delegate
        // Every kind here treats the delegate as the refer share screen (kind 3, the token refresher,
        // is in SwitchingDelegateLibraryPart).
        when (kind) {
            else -> {
                delegate = delegate as ReferShareActivity
                // Reset first so the screen leaves its busy state before handleError runs.
                delegate.isCreatingLink = false
                delegate.showLoading(false)

                var errorMessage = "AcmeReferLinkFailure: " + e.message + " ____ " + e
                AppLogger.instance.log(6, "LogAppAcme : " + errorMessage, *arrayOfNulls<Any>(0))
                delegate.handleError(e)
            }
        }
    }

    /**
     * Forwards the task result unchanged, whatever value kind holds.
     */
    override fun onSuccess(result: Any?) {
        (this.delegate as ReferShareParamsConfigurer).invoke(result)
    }
}
