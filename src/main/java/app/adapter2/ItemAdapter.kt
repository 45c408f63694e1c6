package app.adapter2

import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.cart.view.LabelItem
import app.payment.BindingPairHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseListCardBinding
import app.ui.binding.LabelBinding
import app.ui.binding.LabelPairBinding2
import app.ui.binding.ProductDetailBaseBinding
import app.ui.binding.SingleLabelBinding
import app.ui.binding.TwoTextBinding
import com.zalrivex.social.data.remote.model.bill.Bill

/**
 * The row holder of MultiTypeListAdapter and SimpleListAdapter; viewType records which adapter
 * and binding it was built with. Bound here: the carts' bill rows (a Bill's title and value) and
 * the payment dialogs' how-to-pay steps (the step's number and its text).
 */
class ItemAdapter : BaseViewHolder {

    val viewType: Int
    val binding: ViewDataBinding
    val adapter: RecyclerView.Adapter<*>

    constructor(adapter: MultiTypeListAdapter, binding: LabelBinding) : super(binding.root) {
        this.viewType = 0
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeListAdapter, binding: LabelPairBinding2) : super(binding.root) {
        this.viewType = 1
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeListAdapter, binding: ProductDetailBaseBinding) : super(binding.root) {
        this.viewType = 2
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: SimpleListAdapter, binding: BaseListCardBinding) : super(binding.root) {
        this.viewType = 3
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: SimpleListAdapter, binding: TwoTextBinding) : super(binding.root) {
        this.viewType = 4
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: SimpleListAdapter, binding: SingleLabelBinding) : super(binding.root) {
        this.viewType = 5
        this.adapter = adapter
        this.binding = binding
    }

    override fun bind(position: Int) {
        when (viewType) {
            1 -> {
                val bill = (adapter as MultiTypeListAdapter).items[position] as Bill
                (binding as LabelPairBinding2).setItem(LabelItem(bill.title, bill.value))
                binding.executePendingBindings()
            }
            4 -> {
                val step = (adapter as SimpleListAdapter).items[position] as String
                val pair = BindingPairHolder()
                pair.first = ObservableField("${position + 1}")
                pair.second = ObservableField(step)
                (binding as TwoTextBinding).setModel(pair)
                binding.executePendingBindings()
            }
        }
    }
}
