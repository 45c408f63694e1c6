package adapter

import android.text.SpannableStringBuilder
import androidx.databinding.ObservableField

/** Row model of the one-text rows (rv_item_loyalty_description): the styled message ItemTextBinding shows. */
class TextItem {
    @JvmField
    var message = ObservableField<SpannableStringBuilder>()
}
