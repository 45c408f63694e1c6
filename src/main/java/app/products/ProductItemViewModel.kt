package app.products

import android.content.Context
import androidx.databinding.ObservableField
import app.ui.base.BaseViewHolder
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.Product

class ProductItemViewModel(
    val product: Product,
    context: Context?,
    callback: CardCallback
) {
    val holder: BaseViewHolder
    val name = ObservableField(product.name)
    val priceText = ObservableField(
        (context?.getString(R.string.price) ?: "Price") + "/" + product.measuringUnit
    )

    val originalPriceText = ObservableField(
        AppUtils.formatAmount(product.singleDeal?.priceOriginal?.toString())
    )

    val groupPriceText = ObservableField(AppUtils.formatPriceWithReward(product.groupDeal?.priceGroup, context, null))
    /**
     * toInt drops any fractional part of the discount. A null discount shows an empty string.
     */
    val discountText = ObservableField(if (product.discount != null)
        product.discount?.toInt()?.toString() + "%" else ""
    )
    val rating = ObservableField(product.rating)
    val ratingsText = ObservableField(
        if (product.ratingsCount != null && product.ratingsCount!! > 0)
            "(" + AppUtils.formatNumber(context, product.ratingsCount?.toString()) + " " +
                    context?.getString(R.string.reviews) + ")" else ""
    )
    val deliveryText = ObservableField(
        if (!product.groupDeal?.timeDelivery?.trim().isNullOrEmpty())
            AppUtils.formatDeliveryTime(context, product.groupDeal?.timeDelivery) + " " else ""
    )

    val soldText = ObservableField(
        if (product.sold != null && product.sold!! >= 10)
            AppUtils.formatNumber(context, product.sold?.toString()) else "<10"
    )

    val currencyText = ObservableField(product.currency)
    val groupSizeText = ObservableField(
        (AppUtils.formatNumber(context,
            (if ((product.groupDeal?.maxGroupMembers ?: 0) > 0)
                product.groupDeal?.maxGroupMembers else 2)?.toString()
        ) ?: "2") + " "
    )
    val activeGroupsText = ObservableField(AppUtils.formatNumber(context, product.activeGroups?.toString()))

    /**
     * Runs after all property initializers, so groupPriceText is already set. Callback must be a
     * BaseViewHolder, otherwise the cast throws.
     */
    init {
        // Free mode is decided from the formatted group price text, not from the raw price.
        val isFreeMode = AppUtils.isFreePrice(context, groupPriceText.get())
        holder = callback as BaseViewHolder
        callback.bindProduct(product, isFreeMode)
    }

    fun onDetailClick() {
        (holder as CardCallback).onProductAction(product)
    }

    fun onBuyClick() {
        (holder as CardCallback).onProductClick(product)
    }
}
