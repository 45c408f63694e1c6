package app.game

import androidx.databinding.ObservableField

/**
 * Row model of a ranked player row: the binding reads title, subtitle, price and description; the
 * holder writes them as rank, name, score and time.
 */
class LinearItemViewModel {
    @JvmField
    var title = ObservableField<String>()
    @JvmField
    var subtitle = ObservableField<String>()
    @JvmField
    var price = ObservableField<String>()
    @JvmField
    var description = ObservableField<String>()

    var rank: ObservableField<String>
        get() = title
        set(value) { title = value }
    var name: ObservableField<String>
        get() = subtitle
        set(value) { subtitle = value }
    var score: ObservableField<String>
        get() = price
        set(value) { price = value }
    var time: ObservableField<String>
        get() = description
        set(value) { description = value }
}
