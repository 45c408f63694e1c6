package app.product.wishlist

import androidx.databinding.ObservableField

/** A variation group row (rv_item_variation): the title RecyclerItemBinding observes above its list. */
class ListItemViewModel {
    @JvmField
    var title: ObservableField<String>? = null
}
