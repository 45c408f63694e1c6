package app.products

import androidx.databinding.ObservableField

/** A checkable row (rv_item_filter): the name and subtitle texts ItemCheckBinding2 observes. */
class ItemViewModel {
    @JvmField
    var name: ObservableField<String>? = null

    @JvmField
    var subtitle: ObservableField<String>? = null
}
