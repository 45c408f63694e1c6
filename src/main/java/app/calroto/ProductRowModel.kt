package app.calroto

import android.text.SpannableStringBuilder
import androidx.databinding.ObservableField

/**
 * Row model of a rush-game product: the binding reads title, subtitle, price and value; the holder
 * writes them as name, quantity, price and details.
 */
class ProductRowModel {
    @JvmField
    var title = ObservableField<String>()
    @JvmField
    var subtitle = ObservableField<String>()
    @JvmField
    var price = ObservableField<String>()
    @JvmField
    var value = ObservableField<SpannableStringBuilder>()

    var name: ObservableField<String>
        get() = title
        set(v) { title = v }
    var quantity: ObservableField<String>
        get() = subtitle
        set(v) { subtitle = v }
    var details: ObservableField<SpannableStringBuilder>
        get() = value
        set(v) { value = v }
}
