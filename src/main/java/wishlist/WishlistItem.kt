package wishlist

import androidx.databinding.ObservableField

/**
 * Row model of the one-label rows (a variation sheet's option values, among others): the label the
 * row's binding shows.
 */
class WishlistItem {
    @JvmField
    var label: ObservableField<String?> = ObservableField()
}
