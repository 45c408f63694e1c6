package telnolor

import androidx.databinding.ObservableField

/**
 * Row model of the benchmark game's challenge and market rows: the challenge binding reads name,
 * description and price; the market bindings read title and subtitle, which the market holder
 * writes as nameText and rewardText.
 */
class ItemModel {
    @JvmField
    var name = ObservableField<String>()
    @JvmField
    var description = ObservableField<String>()
    @JvmField
    var price = ObservableField<String>()
    @JvmField
    var title = ObservableField<String>()
    @JvmField
    var subtitle = ObservableField<String>()

    var nameText: ObservableField<String>
        get() = title
        set(v) { title = v }
    var rewardText: ObservableField<String>
        get() = subtitle
        set(v) { subtitle = v }
}
