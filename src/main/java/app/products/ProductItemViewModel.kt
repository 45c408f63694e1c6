/*
 * Turns one Product into observable display strings for a card's data binding, each computed once
 * when the object is built. The init block checks whether the group price text counts as free,
 * keeps the callback as the holder, and asks it to bind the product with that flag so the card's
 * sections are shown or hidden. The two click handlers send the product back through the holder's
 * CardCallback methods.
 */
package app.products

import android.content.Context
import androidx.databinding.ObservableField
import app.ui.base.BaseViewHolder
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.Product

class ProductItemViewModel(
    @JvmField
    val product: Product,
    context: Context?,
    callback: CardCallback
) {
    @JvmField
    val holder: BaseViewHolder
    @JvmField
    val name = ObservableField(product.name)
    @JvmField
    val priceText = ObservableField(
        (context?.getString(R.string.price) ?: "Price") + "/" + product.measuringUnit
    )

    @JvmField
    val originalPriceText = ObservableField(
        AppUtils.formatAmount(product.singleDeal?.priceOriginal?.toString())
    )

    @JvmField
    val groupPriceText = ObservableField(AppUtils.formatPriceWithReward(product.groupDeal?.priceGroup, context, null))
    @JvmField
    val discountText = ObservableField(if (product.discount != null)
        product.discount?.toInt()?.toString() + "%" else ""
    )
    @JvmField
    val rating = ObservableField(product.rating)
    @JvmField
    val ratingsText = ObservableField(
        if (product.ratingsCount != null && product.ratingsCount!! > 0)
            "(" + AppUtils.formatNumber(context, product.ratingsCount?.toString()) + " " +
                    context?.getString(R.string.reviews) + ")" else ""
    )
    @JvmField
    val deliveryText = ObservableField(
        if (!product.groupDeal?.timeDelivery?.trim().isNullOrEmpty())
            AppUtils.formatDeliveryTime(context, product.groupDeal?.timeDelivery) + " " else ""
    )

    @JvmField
    val soldText = ObservableField(
        if (product.sold != null && product.sold!! >= 10)
            AppUtils.formatNumber(context, product.sold?.toString()) else "<10"
    )

    @JvmField
    val currencyText = ObservableField(product.currency)
    @JvmField
    val groupSizeText = ObservableField(
        (AppUtils.formatNumber(context,
            (if ((product.groupDeal?.maxGroupMembers ?: 0) > 0)
                product.groupDeal?.maxGroupMembers else 2)?.toString()
        ) ?: "2") + " "
    )
    @JvmField
    val activeGroupsText = ObservableField(AppUtils.formatNumber(context, product.activeGroups?.toString()))

    init {
        // groupPriceText is declared above this block, so it is already set when read here, and
        // bindProduct runs only after every display field exists.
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
