package app.guide

import androidx.databinding.ObservableField

/** One transaction-detail row (rv_item_transaction_detail): its title and value texts. */
class ActionItem {
    @JvmField
    var title: ObservableField<String>? = null

    @JvmField
    var value: ObservableField<String>? = null
}
