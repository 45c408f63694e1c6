package payment

import androidx.databinding.ObservableField

/**
 * A variation line of a personal cart row (rv_item_cart_variation): its quantity as the title,
 * its price as the value and the currency as the subtitle. VariationViewHolder calls it
 * VariationItemModel.
 */
class CheckPaymentTask {
    @JvmField
    var title: ObservableField<String>? = null

    @JvmField
    var subtitle: ObservableField<String>? = null

    @JvmField
    var value: ObservableField<String>? = null
}
