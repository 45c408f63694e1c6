package app.dialog

import androidx.databinding.ObservableField

/**
 * One wallet-history row (rv_item_transaction_history): the note, date, signed amount and
 * currency texts IconRowBinding observes as label, value, title and subtitle.
 */
class IconItem {
    @JvmField
    var label: ObservableField<String>? = null

    @JvmField
    var value: ObservableField<String>? = null

    @JvmField
    var title: ObservableField<String>? = null

    @JvmField
    var subtitle: ObservableField<String>? = null
}
