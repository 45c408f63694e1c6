/*
 * Binds one PaymentMethod row of a MultiViewAdapter. The method name goes into a BindingTracker
 * state, the card and title colours follow isSelected, and a click hands action code 19 with the
 * item to ActionClickListener.
 */
package app.payment

import android.content.Context
import androidx.databinding.ObservableField
import app.adapter.MultiViewAdapter
import app.dialog.ActionClickListener
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseTitleBinding
import app.res.ColorResolver
import com.zalrivex.social.data.remote.model.payment.PaymentMethod
import com.zalrivex.social.R

// PaymentMethodViewHolder extends BaseViewHolder
class PaymentMethodViewHolder(val paymentMethodAdapter: MultiViewAdapter, val binding: BaseTitleBinding) : BaseViewHolder(binding.root) {
  override fun bind(position: Int) {
    // Assumes the adapter's items is an ArrayList holding a PaymentMethod at this position;
    // anything else throws ClassCastException.
    val selectedMethod = (paymentMethodAdapter.items as ArrayList<*>)[position] as PaymentMethod
    val state = BindingTracker().apply {
      binding = ObservableField(selectedMethod.method)
    }

    val cardBgColorRes: Int
    val textColorRes: Int

    if (selectedMethod.isSelected) {
      textColorRes = R.color.text_on_brand
      cardBgColorRes = R.color.brand_red
    } else {
      textColorRes = R.color.accent_text
      cardBgColorRes = R.color.accent_card_bg
    }

    // Without a context or resources the colours are not set, so the views keep the colours they
    // last had.
    val context = paymentMethodAdapter.context as Context?
    if (context != null) {
      val resources = context.getResources()
      if (resources != null) {
        binding.cardView?.setCardBackgroundColor(ColorResolver.getColor(resources, cardBgColorRes))
        binding.titleText?.setTextColor(ColorResolver.getColor(resources, textColorRes))
      }
    }

    binding.setState(state)

    this.itemView.setOnClickListener(
      ActionClickListener(
        19,
        paymentMethodAdapter,
        selectedMethod
      )
    )

    // Applies the new state at once rather than on the next frame, so the row is complete when it
    // is laid out.
    binding.executePendingBindings()
  }
}
