package claim

import androidx.databinding.ObservableField

/** Row of the confirm list (rv_item_confirm): a title and its label. */
class ClaimItem(title: String?, label: String?) {
    @JvmField
    val title = ObservableField(title)
    @JvmField
    val label = ObservableField(label)
}
