/*
 * Handles taps on the address map screen according to the mode passed in. Mode 0 only hides the
 * bottom card. Any other mode copies the form fields onto the activity's current location. It then
 * either saves the result through SaveLocationCoroutine, for the two default-address intent flows,
 * or sends a LocationRequest through the controller's addLocation. Missing input or a missing
 * location falls through to a field error and a toast.
 */
package app.addressmap

import android.view.View
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationRequest
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.addressMap.AddressMapActivity
import coroutines.CoroutineLauncher
import app.location.AddressCallback
import app.location.AddressMapController
import app.location.SaveLocationCoroutine

class AddressMapClickListener(private val activity: AddressMapActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (activity.binding!!.bottomCard!!.visibility == View.VISIBLE) {
                    activity.binding!!.bottomCard!!.visibility = View.GONE
                }
            }
            else -> {
                val controller: AddressMapController?
                activity.binding!!.streetEdit!!.error = null
                activity.binding!!.notesEdit!!.error = null

                // Street and notes must each hold more than whitespace. Zip, city and state are
                // optional and are copied as they are.
                if (activity.binding!!.streetEdit!!.text != null && activity.binding!!.streetEdit!!.text.toString()
                        .trim().isNotEmpty() &&
                    activity.binding!!.notesEdit!!.text != null && activity.binding!!.notesEdit!!.text.toString()
                        .trim().isNotEmpty()
                ) {
                    // A filled form without a picked map location skips the save and falls through
                    // to the generic invalid_inputs toast, with no field marked.
                    if (activity.location != null && activity.location?.location != null) {
                        // Id, location, typeDelivery, distance and createdBy come from the
                        // activity's existing location, so an edit keeps the same id. Only the
                        // text fields come from the form.
                        val locationDetails = LocationValue()
                        locationDetails.id = activity.location?.id
                        locationDetails.name = activity.binding!!.streetEdit!!.text?.toString()
                        locationDetails.locationTitle = activity.binding!!.notesEdit!!.text?.toString()
                        locationDetails.landmark = activity.binding!!.zipEdit!!.text?.toString()
                        locationDetails.secondName = activity.binding!!.cityEdit!!.text?.toString()
                        locationDetails.secondPhone = activity.binding!!.stateEdit!!.text?.toString()
                        locationDetails.location = activity.location?.location
                        locationDetails.typeDelivery = activity.location?.typeDelivery
                        locationDetails.distance = activity.location?.distance
                        locationDetails.createdBy = activity.location?.createdBy
                        controller = activity.dataHolder as AddressMapController?
                        var listType: Int? = null
                        // INTENT_ADDRESS_DEFAULT is checked first, so an intent with both extras
                        // gives listType 0. With neither extra, listType stays null and the
                        // address is added instead.
                        if (activity.intent.getBooleanExtra("INTENT_ADDRESS_DEFAULT", false)) {
                            listType = 0
                        } else if (activity.intent.getBooleanExtra("INTENT_ADDRESS_DEFAULT_EDIT", false)) {
                            listType = 1
                        }
                        if (controller != null) {
                            // Nothing is sent unless connect.b is true. Otherwise the attached
                            // view, if any, gets the no_connection message.
                            if (controller.dataManager.connect.b) {
                                if (listType != null) {
                                    when (listType) {
                                        0, 1 -> saveLocationDetails(controller, listType, locationDetails)
                                    }
                                } else {
                                    val typeDelivery = locationDetails.typeDelivery
                                    val location = locationDetails.location
                                    val name = locationDetails.name
                                    // If typeDelivery, location or name is null, the tap does
                                    // nothing at all.
                                    if (typeDelivery != null && location != null && name != null) {
                                        val locationRequest = LocationRequest(
                                            typeDelivery,
                                            location,
                                            locationDetails.locationTitle,
                                            name
                                        )
                                        locationRequest.nameSecond = locationDetails.secondName
                                        locationRequest.phoneSecond = locationDetails.secondPhone
                                        controller.addLocation(locationRequest, false)
                                    }
                                }
                            } else if (controller.viewRef != null) {
                                (controller.viewRef as AddressCallback).showMessageResId(
                                    R.string.no_connection
                                )
                            }
                        }
                        // Returning here keeps a handled tap, even one that sent nothing, from
                        // reaching the error toast below.
                        return
                    }
                }
                // Only the first empty field is marked, and street wins over notes. With street "
                // " and notes empty, resId becomes addressStreet and only streetEdit is marked.
                var resId = R.string.invalid_inputs
                if (activity.binding!!.streetEdit!!.text != null && activity.binding!!.streetEdit!!.text.toString().trim().isEmpty()) {
                    resId = R.string.addressStreet
                    activity.binding!!.streetEdit!!.error = activity.getString(resId)
                } else if (activity.binding!!.notesEdit!!.text != null && activity.binding!!.notesEdit!!.text.toString()
                        .trim().isEmpty()
                ) {
                    resId = R.string.building_num
                    activity.binding!!.notesEdit!!.error = activity.getString(resId)
                }
                controller = activity.dataHolder as AddressMapController?
                if (controller != null && controller.viewRef != null) (controller.viewRef as AddressCallback).showToastResId(
                    resId
                )
            }
        }
    }

    /**
     * Shows cancelable progress first, then runs SaveLocationCoroutine in the controller's
     * viewModelScope so the work ends with that ViewModel. clickType carries listType 0 or 1.
     */
    private fun saveLocationDetails(mvc: AddressMapController, clickType: Int, loc: LocationValue) {
        if (mvc.viewRef != null) (mvc.viewRef as AddressCallback).showCancelableProgress(true)
        CoroutineLauncher.launch(mvc.viewModelScope) { SaveLocationCoroutine(mvc, clickType, loc).run() }
    }
}
