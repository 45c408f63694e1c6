package ranking

import androidx.databinding.ObservableField

/**
 * Row model of a winners row: the binding reads label, title and subtitle; the holder writes them
 * as rank, name and time.
 */
class LinearViewModel {
    @JvmField
    var label = ObservableField<String>()
    @JvmField
    var title = ObservableField<String>()
    @JvmField
    var subtitle = ObservableField<String>()

    var rank: ObservableField<String>
        get() = label
        set(value) { label = value }
    var name: ObservableField<String>
        get() = title
        set(value) { title = value }
    var time: ObservableField<String>
        get() = subtitle
        set(value) { subtitle = value }
}
