package app.account

import androidx.databinding.ObservableField

/**
 * One top-up preset row (rv_item_top_up): its title, subtitle and value texts as StatusBinding
 * observes them.
 */
class StatusViewModel {
    @JvmField
    val titleText = ObservableField<String>()

    @JvmField
    val subtitleText = ObservableField<String>()

    @JvmField
    val valueText = ObservableField<String>()
}
