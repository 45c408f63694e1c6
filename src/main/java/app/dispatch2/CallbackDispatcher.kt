/*
 * Handles taps on map markers for a SocialFragment. It finds the tapped entry in the fragment's
 * view-model socialGroups, first by marker id, then by position, and asks the fragment to focus
 * that entry's first group. It always returns true, so the tap is consumed and the map's default
 * marker behaviour is skipped.
 */
package app.dispatch2

import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * The constructor values are used through casts: target must be a SocialFragment, argument an Int
 * index and extra a LatLng; kind is never read.
 */
class CallbackDispatcher(
    val target: Any?,
    val argument: Any?,
    val extra: Any?,
    val kind: Int
) :
    GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        val index = (argument as Int?)
        var selectedSocial = (target as SocialFragment).viewModel?.socialGroups?.find { it.marker?.id == marker.id }
        if (selectedSocial == null) {
            val localLatLng = (extra as LatLng?)
            try {
                // If no entry sits at extra's position, the entry at index argument is used
                // instead. A null or out-of-range index throws, is caught below, and leaves
                // selectedSocial null.
                selectedSocial = (target as SocialFragment).viewModel?.socialGroups?.find {
                    it.latLng?.latitude == localLatLng?.latitude &&
                            it.latLng?.longitude == localLatLng?.longitude
                } ?: (target as SocialFragment).viewModel?.socialGroups?.get(index!!)
                // An entry picked by index is kept only if its position equals extra.
                if (selectedSocial?.latLng?.latitude == localLatLng?.latitude &&
                    selectedSocial?.latLng?.longitude == localLatLng?.longitude) {
                    // Social is confirmed
                } else {
                    selectedSocial = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (selectedSocial != null) {
            var groupIndex: Int? = null
            var selectedGroup: Group? = null
            // Only the first social carrying this marker is considered
            val socialGroups = (target as SocialFragment).viewModel?.socialGroups!!
            // A marker-id match whose groupValues is empty still falls through to the position
            // search.
            val markerIndex = socialGroups.indexOfFirst { marker.id == it.marker?.id }
            if (markerIndex != -1 && socialGroups[markerIndex].groupValues.isNotEmpty()) {
                selectedGroup = socialGroups[markerIndex].groupValues.first()
                groupIndex = markerIndex
            }
            if (groupIndex == null) {
                // Fall back to the first social at the same position
                val fallbackGroups = (target as SocialFragment).viewModel?.socialGroups!!
                for ((position, social) in fallbackGroups.withIndex()) {
                    if (selectedSocial.latLng?.latitude == social.latLng?.latitude
                        && selectedSocial.latLng?.longitude == social.latLng?.longitude) {
                        if (social.groupValues.isNotEmpty()) {
                            selectedGroup = social.groupValues.first()
                            groupIndex = position
                        }
                        // The search stops at the first position match even if it has no groups,
                        // so nothing is focused then.
                        break
                    }
                }
            }
            if (selectedGroup != null && groupIndex != null) {
                (target as SocialFragment).focusGroup(selectedGroup!!)
            }
        }
        return true
    }

}
