/*
 * Binds one RefundBank row of a MultiTypeListAdapter list to a card that shows the bank name. The
 * card background and text colours depend on whether the bank is selected. bind reads the item at
 * the given position from the adapter's items list. Taps on the row go to an ActionClickListener
 * built from the adapter and that bank.
 */
package app.refund

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ObservableField
import app.adapter2.MultiTypeListAdapter
import app.dialog.ActionClickListener
import app.ui.base.BaseViewHolder
import app.ui.binding.CardTextBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.refund.RefundBank

class RefundBankViewHolder(
    private val mAdapter: MultiTypeListAdapter,
    private val mBinding: CardTextBinding
) : BaseViewHolder(mBinding.root) {

    override fun bind(position: Int) {
        // The cast throws ClassCastException if the adapter holds any other type at this position,
        // so only RefundBank rows may be routed to this holder.
        val bank = mAdapter.items[position] as RefundBank

        val titleItem = TitleItem()
        titleItem.title = ObservableField(bank.name)

        // Unselected banks use colour resource R.color.unselected_text for their text
        val textColor = if (bank.isSelected) R.color.Wh else R.color.unselected_text
        // A selected bank uses T_Default_Color as its card background and an unselected one uses
        // C_Default_Color, alongside the text colour chosen above.
        val bgColor = if (bank.isSelected) R.color.T_Default_Color else R.color.C_Default_Color

        val ctx = mAdapter.context
        // Colours are set only when both a context and its resources exist; otherwise a recycled
        // card keeps whatever colours it showed for its previous item.
        if (ctx != null) {
            val resources = ctx.resources
            if (resources != null) {
                mBinding.cardView?.setCardBackgroundColor(ResourcesCompat.getColor(resources, bgColor, null))
                mBinding.titleText?.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
            }
        }

        mBinding.item = titleItem
        itemView.setOnClickListener(
            ActionClickListener(
                26,
                mAdapter,
                bank
            )
        )
        // Applies the new item at once rather than on the next frame, so a recycled row does not
        // briefly show the previous bank's title.
        mBinding.executePendingBindings()
    }
}
