package markers

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Marker click listener of the social map (kind 15: the group markers, kind 14: the user's own
 * marker): it takes the click and does nothing with it, so the map neither centres on the marker
 * nor opens an info window.
 */
class FixedMarkerClickListener(private val kind: Int) : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean = true
}
