package app.adapter2

import androidx.databinding.ObservableField

/** One loyalty-reward card (rv_item_loyalty): the title and subtitle texts ScoreCardBinding observes. */
class ListViewModel {
    @JvmField
    var title: ObservableField<String>? = null

    @JvmField
    var subtitle: ObservableField<String>? = null
}
