package telnolor

import androidx.databinding.ObservableField

/**
 * Row model of a benchmark reward row: the binding reads textField, the reward holder writes it as
 * text.
 */
class ImageListener {
    @JvmField
    var textField = ObservableField<String>()

    var text: ObservableField<String>
        get() = textField
        set(v) { textField = v }
}
