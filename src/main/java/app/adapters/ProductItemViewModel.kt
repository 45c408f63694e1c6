/*
 * Turns one Product into observable text fields for a grid card. On construction, it also adjusts
 * the card's views on the holder's binding: sub-card visibility from price, discount, delivery
 * time and active groups, plus the product image loaded through the adapter's helper. Formatting
 * goes through AppUtils, with the context used for strings and localized digits. The two click
 * methods hand the product to the fragment of the adapter's HomeListAdapter host.
 */
package app.adapters

import android.content.Context
import android.view.View

import androidx.databinding.ObservableField

import app.adapter.MultiViewAdapter
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.binding.GridCardBindingBase
import app.util3.AppUtils
import app.util3.ImageLoader

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.Product

class ProductItemViewModel(product: Product, context: Context?, holder: MultiTypeViewHolder) {

    val product: Product = product
    val holder: MultiTypeViewHolder = holder

    @JvmField
    val name = ObservableField(product.name)
    @JvmField
    val priceLabel = ObservableField((context?.getString(R.string.price) ?: "Price") + "/" + product.measuringUnit)
    @JvmField
    val priceOriginal = ObservableField(AppUtils.formatNumber(product.singleDeal?.priceOriginal?.toString()))

    @JvmField
    val price = ObservableField(AppUtils.formatPrice(product.groupDeal?.priceGroup, context, null))

    @JvmField
    val discountText = ObservableField(
        if (product.discount != null) "${product.discount?.toInt()?.toString()}%" else ""
    )
    @JvmField
    val currency = ObservableField(product.currency)

    @JvmField
    val rating = ObservableField(product.rating)

    @JvmField
    val ratingsText = ObservableField(
        if (product.ratingsCount != null && product.ratingsCount!! > 0) {
            "(${AppUtils.localizeDigits(context, product.ratingsCount?.toString())} ${context?.getString(R.string.ratings)})"
        } else {
            ""
        }
    )

    @JvmField
    val groupSize = ObservableField(
        (AppUtils.localizeDigits(
            context,
            (product.groupDeal?.maxGroupMembers?.toInt()?.takeIf { it > 0 } ?: 2).toString()
        ) ?: "2") + " "
    )
    @JvmField
    val activeGroups = ObservableField(AppUtils.localizeDigits(context, product.activeGroups?.toString()))
    @JvmField
    val deliveryText = ObservableField(
        if (product.groupDeal?.timeDelivery?.trim()?.isNotEmpty() == true) {
            "${AppUtils.formatDeliveryTime(context, product.groupDeal?.timeDelivery)} "
        } else {
            ""
        }
    )

    init {
        // secondCard is hidden when AppUtils.isFreePrice reports the formatted price as free, and
        // visibility is written only when it differs.
        val srvPrice = AppUtils.isFreePrice(context, price.get())
        // With a null binding, every view step below is skipped.
        val binding = holder.binding as GridCardBindingBase?
        binding?.secondCard?.apply {
            if (!srvPrice && visibility == View.GONE) {
                visibility = View.VISIBLE
            } else if (srvPrice && visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        }
        binding?.iconView?.also { imgView ->
            ((holder.adapter as MultiViewAdapter).helper as ImageLoader?)?.loadShapedImage(product.img, imgView, 0)
        }
        binding?.divider?.apply {
            // activeGroups may be null, which hides both. The first card and the divider are shown
            // together, only when activeGroups is above zero.
            if (product.activeGroups?.let { it > 0 } == true) {
                binding?.firstCard?.visibility = View.VISIBLE
                visibility = View.VISIBLE
            } else {
                binding?.firstCard?.visibility = View.GONE
                visibility = View.GONE
            }
        }

        // fourthCard needs a discount above zero; thirdCard needs a non-blank delivery time, the
        // same test deliveryText uses.
        if (product.discount != null && product.discount!! > 0) {
            binding?.fourthCard?.visibility = View.VISIBLE
        } else {
            binding?.fourthCard?.visibility = View.GONE
        }
        binding?.let {
            it.thirdCard?.visibility = if (product.groupDeal?.timeDelivery?.trim().isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Shows the group options dialog for this product; nothing happens if the host is null or has
     * no fragment.
     */
    fun openProductDetail() {
        val host = (holder.adapter as MultiViewAdapter).host as HomeListAdapter?
        if (host != null) {
            host.fragment?.showGroupOptionsDialog(product)
        }
    }

    /**
     * Passes the product to handleSingleProduct on the same fragment, with the same null handling.
     */
    fun openDealDetail() {
        val host = (holder.adapter as MultiViewAdapter).host as HomeListAdapter?
        if (host != null) {
            host.fragment?.handleSingleProduct(product)
        }
    }
}
