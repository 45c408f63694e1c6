package app.presenters

import androidx.databinding.ObservableField
import com.zalrivex.social.data.remote.model.location.LocationValue

/** A saved last-mile address row of the delivery-point screen: its name and its title. */
class SummaryViewModel(val location: LocationValue) {
    @JvmField
    val primary = ObservableField<String>(location.name)

    @JvmField
    val secondary = ObservableField<String>(location.locationTitle)
}
