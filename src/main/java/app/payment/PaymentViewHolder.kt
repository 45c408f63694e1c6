/*
 * Fills one payment row from the adapter's payments list. The title shows a percentage taken from
 * the discount or the rate, and the logo loads through the adapter's ImageLoader. isSelected sets
 * the checkbox and first card colour, the rate picks the second card and text colours, and
 * showDiscount decides whether the second card shows. A click passes action code 20 and the
 * payment to ActionClickListener.
 */
package app.payment

import androidx.databinding.ObservableField
import app.dialog.ActionClickListener
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseCheckBinding2
import app.res.ColorResolver
import java.math.BigDecimal
import com.zalrivex.social.R
class PaymentViewHolder(val paymentAdapter: PaymentAdapter, val binding: BaseCheckBinding2) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val payment = paymentAdapter.payments[position]
        val context = paymentAdapter.context

        // An active discount gives the shown percentage; a rate replaces it when the percentage is not negative
        var discountPercent = if (payment.discount?.status == "ACTIVE") {
            // movePointRight(2) scales the decimal by 100 and toInt drops the fraction, e.g. 0.25
            // gives 25 and 0.125 gives 12.
            payment.discount?.discount_value?.let { BigDecimal.valueOf(it.toDouble()).movePointRight(2).toInt() } ?: 0
        } else {
            0
        }
        if (discountPercent >= 0) {
            val rate = payment.rate
            if (rate != null) {
                // For example, an active discount of 0.10 with a rate of 0.05 shows 5, not 10.
                discountPercent = BigDecimal.valueOf(rate.toDouble()).movePointRight(2).toInt()
            }
        }

        val viewModel = BindingOwner().apply {
            title = ObservableField("${context?.getString(R.string.above_quantity)} $discountPercent${context?.getString(R.string.payment_discount_off)}")
        }

        binding.imageView?.let { imageView ->
            paymentAdapter.imageLoader?.loadShapedImage(payment.logo, imageView, 0)
        }

        val firstCardBgColor: Int

        if (payment.isSelected) {
            binding.checkBox?.isChecked = true
            firstCardBgColor = R.color.brand_red
        } else {
            binding.checkBox?.isChecked = false
            firstCardBgColor = R.color.surface_white
        }

        // Unlike the title, this reads discount_value without checking status and scales with
        // plain Double arithmetic; a missing value counts as 0, which passes the check below.
        val discountValuePercent = payment.discount?.discount_value?.let { (it.toDouble() * 100).toInt() } ?: 0

        var secondCardBgColor = R.color.card_light_bg
        var textColor = R.color.text_dark

        if (discountValuePercent >= 0) {
            val rate = payment.rate
            if (rate != null) {
                val ratePercent = (rate.toDouble() * 100).toInt()
                // With no negative discount value, a rate of 0.05 gives 5 and the highlight
                // colours, while a rate of -0.02 gives -2 and the default colours.
                if (ratePercent >= 0) {
                    secondCardBgColor = R.color.discount_highlight_bg
                    textColor = R.color.brand_red
                } else {
                    textColor = R.color.text_dark
                }
            }
        }

        context?.getResources()?.let { resources ->
            binding.cardFirst?.setCardBackgroundColor(ColorResolver.getColor(resources, firstCardBgColor))
            binding.titleText?.setTextColor(ColorResolver.getColor(resources, textColor))
            binding.cardSecond?.setCardBackgroundColor(ColorResolver.getColor(resources, secondCardBgColor))
        }

        // 0 is View.VISIBLE and 8 is View.GONE, so the second card shows only when showDiscount is
        // true and there is an active discount value or a rate.
        val secondCardVisibility = when {
            payment.discount?.discount_value != null && payment.discount?.status == "ACTIVE" ->
                if (paymentAdapter.showDiscount) 0 else 8
            payment.rate != null ->
                if (paymentAdapter.showDiscount) 0 else 8
            else -> 8
        }

        binding.cardSecond?.visibility = secondCardVisibility
        binding.setViewModel(viewModel)

        itemView.setOnClickListener(
            ActionClickListener(20, paymentAdapter, payment)
        )

        binding.executePendingBindings()
    }
}
