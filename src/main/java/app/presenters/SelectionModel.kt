package app.presenters

import androidx.databinding.ObservableField
import telnolor.ItemViewHolder as MultiTypeViewHolder
import com.zalrivex.social.data.remote.model.location.LocationValue

/**
 * A pick-up point row of the delivery-point screen: the location, its name and title, and the
 * holder whose adapter leads back to the screen.
 */
class SelectionModel(@JvmField val viewHolder: MultiTypeViewHolder, @JvmField val location: LocationValue) {
    @JvmField
    val title = ObservableField<String>(location.name)

    @JvmField
    val subtitle = ObservableField<String>(location.locationTitle)
}
