package app.social.groupmap

import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.zalrivex.social.views.main.ui.social.SocialFragment

/**
 * Posted once a marker's image has loaded (or failed to): puts the marker view for the social at
 * index on the map.
 */
class MarkerAnimator(
    private val fragment: SocialFragment,
    private val latLng: LatLng,
    private val index: Int?,
    private val markerView: View,
    private val isShow: Boolean
) : Runnable {
    override fun run() {
        fragment.addMarker(latLng, index, markerView, isShow)
    }
}
