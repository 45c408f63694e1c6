package app.orders.ui

import androidx.databinding.ObservableField

/** One tracking step of an order, as its row shows it: the status name and its description. */
class StatusState {
    @JvmField
    var firstValue: ObservableField<String>? = null

    @JvmField
    var secondValue: ObservableField<String>? = null
}
