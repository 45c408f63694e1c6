package telnolor

import androidx.databinding.ObservableField

/**
 * Row model of a benchmark result row: the binding reads title, value and label; the result holder
 * writes them as nameText, valueEntryText and valueMarketText.
 */
class ProductDetailState {
    @JvmField
    var title = ObservableField<String>()
    @JvmField
    var value = ObservableField<String>()
    @JvmField
    var label = ObservableField<String>()

    var nameText: ObservableField<String>
        get() = title
        set(v) { title = v }
    var valueEntryText: ObservableField<String>
        get() = value
        set(v) { value = v }
    var valueMarketText: ObservableField<String>
        get() = label
        set(v) { label = v }
}
