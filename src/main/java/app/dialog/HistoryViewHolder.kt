/*
 * Row holder used by two adapters. The constructor called fixes viewType: 0 for HistoryAdapter
 * icon rows and 1 for GuideAdapter detail rows. bind reads the item at its position from that
 * adapter, builds an observable row model, hands it to the binding and flushes the binding at
 * once. Transaction rows also take their colours and icons from whether the entry is a debit.
 */
package app.dialog

import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import com.zalrivex.social.data.remote.model.walletHistory.Transaction
import com.zalrivex.social.data.remote.model.walletHistory.TransactionDetail
import app.ui.binding.ActionRowBinding
import app.ui.binding.IconRowBinding
import app.guide.ActionItem
import app.guide.GuideAdapter
import app.res.ColorResolver
import app.util3.AppUtils
import com.zalrivex.social.R

class HistoryViewHolder : BaseViewHolder {
    var model: Any? = null
    val viewType: Int
    val adapter: RecyclerView.Adapter<*>
    val binding: ViewDataBinding

    constructor(adapter: HistoryAdapter, binding: IconRowBinding) : super(binding.root) {
        viewType = 0
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: GuideAdapter, binding: ActionRowBinding) : super(binding.root) {
        viewType = 1
        this.adapter = adapter
        this.binding = binding
    }

    override fun bind(position: Int) {
        when (viewType) {
            0 -> {
                val historyAdapter = adapter as HistoryAdapter
                val item = historyAdapter.items[position] as Transaction
                val indicator = item.creditDebitIndicator
                // A null or non-DEBIT indicator is treated as a credit, and the match ignores
                // case.
                val isDebit = indicator != null && indicator.equals("DEBIT", ignoreCase = true)

                val iconItem = IconItem()
                iconItem.label = ObservableField(item.note)
                iconItem.subtitle = ObservableField(item.currency)
                iconItem.value = ObservableField(AppUtils.formatDateLong(AppUtils.parseDate(item.createdAt)))
                // For a CREDIT amount of 12.5 the title is a plus sign followed by formatAmount of
                // "12.5"; a debit gets a minus sign.
                iconItem.title = ObservableField(
                    "${if (isDebit) "-" else "+"}${AppUtils.formatAmount(item.amount?.toString())}"
                )
                model = iconItem

                // Debit entries get their own colour, icon and background
                val colorId = if (isDebit) R.color.brand_red else R.color.credit_green
                val iconRes = if (isDebit) R.drawable.ic_history_debit else R.drawable.ic_history_credit
                val backgroundRes = if (isDebit) R.drawable.bg_history_debit else R.drawable.bg_history_credit

                val context = historyAdapter.context
                val rowBinding = binding as IconRowBinding
                // Colours and icons are applied only once the adapter has captured a context in
                // onCreateViewHolder.
                if (context != null) {
                    rowBinding.rowLayout?.setBackgroundResource(backgroundRes)
                    rowBinding.cardView?.setCardBackgroundColor(ColorResolver.getColor(context.resources, colorId))
                    rowBinding.iconImage?.setImageDrawable(context.resources.getDrawable(iconRes, null))
                    rowBinding.titleText?.setTextColor(ColorResolver.getColor(context.resources, colorId))
                    rowBinding.subtitleText?.setTextColor(ColorResolver.getColor(context.resources, colorId))
                }

                // The divider is hidden on the last row: with three items, only position 2 has
                // none.
                rowBinding.dividerView?.visibility =
                    if (position < historyAdapter.items.size - 1) View.VISIBLE else View.GONE

                rowBinding.setItem(model as IconItem?)

                // The listener is recreated on each bind so that a recycled row points at its
                // current transaction.
                this.itemView.setOnClickListener(ActionClickListener(0, historyAdapter, item))
                // Applies the new model now instead of on the next frame, so a rebound row does
                // not briefly show old values.
                rowBinding.executePendingBindings()
            }
            else -> {
                val guideAdapter = adapter as GuideAdapter
                val transactionDetail = guideAdapter.items[position] as TransactionDetail
                val actionItem = ActionItem()
                actionItem.title = ObservableField(transactionDetail.title)
                actionItem.value = ObservableField(transactionDetail.value)
                model = actionItem
                val rowBinding = binding as ActionRowBinding
                // Detail rows show their divider only when the item asks for a separation, not by
                // position.
                rowBinding.dividerView?.visibility =
                    if (transactionDetail.isSeparate) View.VISIBLE else View.GONE
                rowBinding.setItem(model as ActionItem?)
                rowBinding.executePendingBindings()
            }
        }
    }
}
