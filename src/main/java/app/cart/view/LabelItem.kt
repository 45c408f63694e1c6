package app.cart.view

import androidx.databinding.ObservableField

/** A bill row of the cart pages (rv_item_bill): its label (the bill line's title) and value. */
class LabelItem(label: String?, value: String?) {
    @JvmField
    val label = ObservableField<String>(label)

    @JvmField
    val value = ObservableField<String>(value)
}
