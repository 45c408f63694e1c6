package telnolor

import androidx.databinding.ObservableField

/**
 * Row model of a benchmark product card: the binding reads title, subtitle, detail, price and
 * value; the product holder writes them as nameText, descriptionText, expiryText, rewardMaxText
 * and submittedText.
 */
class SliderModel {
    @JvmField
    var title = ObservableField<String>()
    @JvmField
    var subtitle = ObservableField<String>()
    @JvmField
    var detail = ObservableField<String>()
    @JvmField
    var price = ObservableField<String>()
    @JvmField
    var value = ObservableField<String>()

    var nameText: ObservableField<String>
        get() = title
        set(v) { title = v }
    var descriptionText: ObservableField<String>
        get() = subtitle
        set(v) { subtitle = v }
    var expiryText: ObservableField<String>
        get() = detail
        set(v) { detail = v }
    var rewardMaxText: ObservableField<String>
        get() = price
        set(v) { price = v }
    var submittedText: ObservableField<String>
        get() = value
        set(v) { value = v }
}
