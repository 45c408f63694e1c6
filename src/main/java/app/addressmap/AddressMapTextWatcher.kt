/*
 * Reacts to edits on the address map form in one of two modes. Mode 0 turns typed street text into
 * a place search through the controller's dataManager, but only while mapReady is false and
 * connect.b is true. Any other mode checks a phone-style number after each edit and flags
 * stateEdit when the check fails.
 */
package app.addressmap

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import appcontext.AppContextHolder
import com.zalrivex.social.R
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.google.android.libraries.places.api.net.PlacesClient
import app.location.AddressMapController
import app.util3.AppUtils

class AddressMapTextWatcher(private val activity: AddressMapActivity, private val mode: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                activity.binding!!.streetEdit!!.error = null
                // The whole block is skipped while mapReady is true, so text filled in by
                // AddressMapDelayedTask triggers no search.
                if (!activity.mapReady) {
                    activity.binding!!.loadingAnimation!!.visibility = View.GONE
                    val controller = activity.dataHolder as AddressMapController?
                    if (controller != null
                        && controller.dataManager != null
                        && controller.dataManager.connect != null
                        && controller.dataManager.connect.b
                    ) {
                        val con: AddressMapController?
                        val placesClient: PlacesClient?
                        con = activity.dataHolder as AddressMapController?
                        placesClient = con?.dataManager?.googlePlacesClient
                        // Without a Places client, the app context is refreshed and nothing is
                        // searched. A map_connection toast appears only if the trimmed text has
                        // more than one character.
                        if (placesClient == null) {
                            AppContextHolder.getInstance().refresh()
                            if (s != null && s.trim().length > 1) {
                                activity.showToastResId(R.string.map_connection)
                            }
                            return
                        }
                        // Trimmed text of 0 to 3 characters empties the suggestions: "ab" posts an
                        // empty list, while "abcd" searches. A null s passes both checks and
                        // simply returns.
                        if (s != null && s.trim().length < 4) {
                            activity.suggestions!!.postValue(ArrayList())
                            return
                        }
                        // While the search runs, the loading animation and bottom card are shown.
                        // The controller is passed with the TYPE_VIEW_MODEL_ADDRESS_MAP tag to
                        // searchLocation.
                        if (s != null && s.trim().length > 3) {
                            val con2: AddressMapController?
                            val placesClient2: PlacesClient?
                            con2 = activity.dataHolder as AddressMapController?
                            placesClient2 = con2?.dataManager?.googlePlacesClient
                            if (placesClient2 != null) {
                                activity.binding!!.loadingAnimation!!.visibility = View.VISIBLE
                                activity.binding!!.bottomCard!!.visibility = View.VISIBLE
                                val mvc: AddressMapController?
                                mvc = activity.dataHolder as AddressMapController?
                                if (mvc != null) {
                                    mvc.dataManager.searchLocation(
                                        s.toString(),
                                        "TYPE_VIEW_MODEL_ADDRESS_MAP", mvc
                                    )
                                }
                                return
                            }
                        }
                        return
                    }
                    // This is reached when the controller, dataManager or connect is missing, or
                    // when connect.b is false.
                    activity.showToastResId(R.string.no_connection)
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (mode) {
            0 -> {}
            else -> {
                // Each pass first sets isPrefix from whether that character is a digit. Only the
                // middle branch keeps that value; the other two replace it with isValidPhone on
                // the whole text.
                var isPrefix = true
                var isSubmit = false
                for (i in 0 until s.length) {
                    isPrefix = Character.isDigit(s[i])
                    if (s.isNotEmpty()) {
                        // "05" fails because a leading 0 must be followed by 9 or 7. "5" fails
                        // because the text must start with 0, 9 or 7. "0912" passes because it is
                        // all digits. From 10 characters with a leading 0, or 9 characters
                        // otherwise, AppUtils.isValidPhone decides.
                        if (s[0] == '0' && s.length >= 10) {
                            isPrefix = AppUtils.isValidPhone(s.toString())
                            isSubmit = false
                        } else if (s[0] == '0' || s.length < 9) {
                            if (s[0] != '0' && s[0] != '9' && s[0] != '7'
                                || s.length > 1 && s[0] == '0'
                                && s[1] != '9' && s[1] != '7'
                            ) {
                                isPrefix = false
                                isSubmit = true
                            }
                        } else {
                            isPrefix = AppUtils.isValidPhone(s.toString())
                            isSubmit = false
                        }
                        // Stopping at the first failure keeps isPrefix and isSubmit from that
                        // pass.
                        if (!isPrefix) break
                    }
                }
                // A bad prefix clears stateEdit as well as marking it. A failed digit or
                // isValidPhone check only marks it.
                if (!isPrefix && isSubmit) {
                    activity.binding!!.stateEdit!!.setText(null)
                    activity.binding!!.stateEdit!!.error = activity.getString(R.string.valid_input)
                } else if (!isPrefix) activity.binding!!.stateEdit!!.error = activity.getString(R.string.valid_input)
            }
        }
    }
}
