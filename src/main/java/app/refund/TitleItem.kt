package app.refund

import androidx.databinding.ObservableField

/** One bank row of the add-account dialog (rv_item_bank): the title CardTextBinding observes. */
class TitleItem {
    @JvmField
    var title: ObservableField<String>? = null
}
