package app.adapter2

import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.cart.view.LabelItem
import app.payment.BindingPairHolder
import app.ui.base.BaseViewHolder
import app.adapter.IndexedClickListener
import com.zalrivex.social.data.local.model.Filter
import app.ui.binding.BaseListCardBinding
import app.ui.binding.LabelBinding
import app.ui.binding.LabelPairBinding2
import app.ui.binding.ProductDetailBaseBinding
import app.ui.binding.SingleLabelBinding
import app.ui.binding.TwoTextBinding
import com.zalrivex.social.data.remote.model.bill.Bill
import com.zalrivex.social.data.remote.model.user.Reward
import telnolor.ItemViewHolder
import wishlist.WishlistItem

/**
 * The row holder of SimpleListAdapter and MultiTypeListAdapter: the binding it was built with picks
 * what a row shows (a loyalty reward, a how-to-pay step, a label, a bill line, a list-sheet
 * filter). Winner rows are bound as their own holder binds them.
 */
class ItemAdapter private constructor(
    private val items: () -> List<Any>,
    private val binding: ViewDataBinding,
    private val delegate: BaseViewHolder?
) : BaseViewHolder(binding.root) {

    constructor(adapter: SimpleListAdapter, binding: BaseListCardBinding) : this({ adapter.items }, binding, null)
    constructor(adapter: SimpleListAdapter, binding: TwoTextBinding) : this({ adapter.items }, binding, null)
    constructor(adapter: SimpleListAdapter, binding: SingleLabelBinding) : this({ adapter.items }, binding, null)
    constructor(adapter: MultiTypeListAdapter, binding: LabelBinding) : this({ adapter.items }, binding, ItemViewHolder(adapter, binding))
    constructor(adapter: MultiTypeListAdapter, binding: LabelPairBinding2) : this({ adapter.items }, binding, null)
    constructor(adapter: MultiTypeListAdapter, binding: ProductDetailBaseBinding) : this({ adapter.items }, binding, null) { owner = adapter }

    /** The list sheet's filter adapter (type 4), whose rows toggle through IndexedClickListener kind 2. */
    private var owner: MultiTypeListAdapter? = null

    override fun bind(position: Int) {
        if (delegate != null) {
            delegate.bind(position)
            return
        }
        val item = items()[position]
        when (binding) {
            is BaseListCardBinding -> {
                val reward = item as Reward
                binding.setItem(ListViewModel().apply {
                    title = ObservableField(reward.name)
                    subtitle = ObservableField(reward.defaultPoints)
                })
            }
            // A step of a payment method's instructions, numbered from 1
            is TwoTextBinding -> binding.setModel(BindingPairHolder().apply {
                first = ObservableField(item.toString())
                second = ObservableField((position + 1).toString())
            })
            is SingleLabelBinding -> binding.setTitleModel(WishlistItem().apply { label = ObservableField(item.toString()) })
            // A filter of the list sheet: its title; a click selects it (the sheet's confirm reads isSelect)
            is ProductDetailBaseBinding -> {
                val filter = item as Filter
                binding.titleLabel.text = filter.title
                binding.titleLabel.isSelected = filter.isSelect
                itemView.setOnClickListener(IndexedClickListener(position, 2, owner!!))
            }
            is LabelPairBinding2 -> {
                val bill = item as Bill
                binding.setItem(LabelItem(bill.title, bill.value))
            }
        }
        binding.executePendingBindings()
    }
}
