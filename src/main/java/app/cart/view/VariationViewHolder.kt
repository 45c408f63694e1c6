/*
 * Binds one row of a type 0 VariationAdapter from the ProductVariation at that position and the
 * adapter's product. It fills a VariationItemModel with a quantity title, a total and the
 * currency, then hands that model to the binding. Whether the variation is selected decides which
 * icon slot shows its image and the card's background color. A click passes the adapter and the
 * item to ActionClickListener.
 */
package app.cart.view

import payment.CheckPaymentTask as VariationItemModel
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.databinding.ObservableField
import app.dialog.ActionClickListener
import app.res.ColorResolver
import app.ui.base.BaseViewHolder
import app.ui.binding.InfoCardBinding
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation

class VariationViewHolder(val adapter: VariationAdapter, val binding: InfoCardBinding) : BaseViewHolder(binding.root) {
    override fun bind(position: Int) {
        val item = adapter.items[position] as ProductVariation
        // The product slot must hold a Product at this point. For type 0 it starts as one, and
        // updateItems replaces it.
        val productData: Product = adapter.product as Product
        val context = adapter.context

        val model = VariationItemModel()
        model.title = ObservableField(AppUtils.formatQuantity(context, item.quantity.toString()).toString())

        // A variation whose id equals the product's id is priced with getBulkTotal and its result
        // is used as is. Any other variation goes through computeTotalPrice and then
        // formatDecimal. A null price leaves the value text empty.
        val variationSaving: Any? = item.price?.let { p ->
            if (item.id == productData.id) {
                AppUtils.getBulkTotal(item.quantity, p.toDouble(), item.isGroup, productData)
            } else {
                AppUtils.formatDecimal(
                    AppUtils.computeTotalPrice(item.quantity, p.toDouble(), item.isGroup, productData).toString()
                )
            }
        }
        model.value = ObservableField(variationSaving?.toString() ?: "")
        model.subtitle = ObservableField(item.currency ?: "")

        // The row for the product itself shows an added amount of 0, and other rows show their own
        // price. A null price gives an empty string.
        val selectedVariationSavings = (if (item.id == productData.id) 0 else item.price)?.toString() ?: ""
        var spanVariation = SpannableStringBuilder().append(
            "+ " + AppUtils.formatDecimal(selectedVariationSavings) + " " + item.currency + " "
        )

        if (context != null) {
            // Each span starts at the length before its append, so it covers only its own part. "+
            // " is bold in the light primary color, and the amount with its currency is bold in
            // the accent color.
            spanVariation = with(SpannableStringBuilder()) {
                //Shade different with variation savings text
                var style = StyleSpan(Typeface.BOLD)
                var start = length
                var color = ColorResolver.getColor(context.resources, R.color.light_primary_color)
                var foregroundColorSpan = ForegroundColorSpan(color)
                append("+ ")
                setSpan(foregroundColorSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(style, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                //Shade different with variation data
                style = StyleSpan(Typeface.BOLD)
                start = length
                color = ColorResolver.getColor(context.resources, R.color.colorAccent)
                foregroundColorSpan = ForegroundColorSpan(color)
                append(
                    AppUtils.formatDecimal(
                        selectedVariationSavings
                    ) + " " + item.currency + " "
                )
                setSpan(foregroundColorSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(style, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                this
            }
        }

        binding.let {
            // A selected row shows the image in the right slot and hides the left one. An
            // unselected row does the reverse, so exactly one slot is visible after binding.
            if (item.isSelect) {
                it.rightIcon?.apply {
                    adapter.imageLoader?.loadShapedImage(item.image, this, 0)
                }
                if (item.id != (productData).id) {
                    item.price
                }
                it.leftIcon?.visibility = View.GONE
                it.rightIcon?.visibility = View.VISIBLE
            } else {
                it.leftIcon?.apply {
                    adapter.imageLoader?.loadShapedImage(item.image, this, 0)
                }
                it.rightIcon?.visibility = View.GONE
                it.leftIcon?.visibility = View.VISIBLE
            }

            //Apply selection color state
            val colorAccent = if (item.isSelect) R.color.light_primary_color else R.color.background_white
            adapter.context?.resources?.let { rs ->
                it.cardContainer?.setCardBackgroundColor(ColorResolver.getColor(rs, colorAccent))
            }

            it.setItemModel(model)
            itemView.setOnClickListener(ActionClickListener(8, adapter, item))
            // Applies the new model at once, so a recycled row does not briefly show the previous
            // item's values.
            it.executePendingBindings()
        }
    }
}
