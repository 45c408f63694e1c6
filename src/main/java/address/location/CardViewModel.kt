package address.location

import androidx.databinding.ObservableField
import com.zalrivex.social.data.remote.model.location.LocationValue
import telnolor.ItemViewHolder

/**
 * A saved-address row as ItemAddressBinding reads it: the text shown under the title, the holder
 * (whose adapter tags the address screen) and the address the row stands for.
 */
class CardViewModel(val text: ObservableField<String?>, val holder: ItemViewHolder, val location: LocationValue)
