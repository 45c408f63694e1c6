package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.dialog.ActionClickListener
import app.ui.binding.BaseCheckBinding
import app.ui.binding.ItemSelectionBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import presenters.AddressSelectView

/**
 * A list of the delivery-point screen. Kind 1: pick-up points (rv_item_pick_up, whose buttons
 * show the point on the map sheet). Kind 0: saved last-mile addresses (rv_item_last; a tap marks
 * the address LAST_MILE and shows it on the map sheet).
 */
class AddressHolder(private val kind: Int) : RecyclerView.Adapter<MultiTypeViewHolder>() {

    val items = ArrayList<Any>()

    /** The screen the rows report to; set by AddressSelectActivity. */
    var listener: AddressSelectView? = null

    val activity: AddressSelectActivity?
        get() = listener as AddressSelectActivity?

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTypeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (kind == 1) {
            val binding: ItemSelectionBinding =
                DataBindingUtil.inflate(inflater, R.layout.rv_item_pick_up, parent, false)
            MultiTypeViewHolder(this, binding)
        } else {
            val binding: BaseCheckBinding =
                DataBindingUtil.inflate(inflater, R.layout.rv_item_last, parent, false)
            MultiTypeViewHolder(this, binding)
        }
    }

    override fun onBindViewHolder(holder: MultiTypeViewHolder, position: Int) {
        val location = items[position] as LocationValue
        if (kind == 1) {
            (holder.binding as ItemSelectionBinding).setSelection(SelectionModel(holder, location))
        } else {
            (holder.binding as BaseCheckBinding).setItem(SummaryViewModel(location))
            holder.itemView.setOnClickListener(ActionClickListener(LAST_MILE_ACTION, this, location))
        }
        holder.binding.executePendingBindings()
    }

    companion object {
        /** app.dialog.ActionClickListener's branch for a saved address row (its last one). */
        private const val LAST_MILE_ACTION = 29
    }
}
