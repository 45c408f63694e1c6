/*
 * A RecyclerView adapter whose fixed type picks one of three layouts, each wrapped in an
 * ItemAdapter that gets this adapter. Holders are bound by position and read from items, a final
 * list that setItems refills in place before it redraws everything.
 */
package app.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseListCardBinding
import app.ui.binding.SingleLabelBinding
import app.ui.binding.TwoTextBinding
import com.zalrivex.social.R

class SimpleListAdapter(@JvmField val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val items = ArrayList<Any>()

    fun setItems(listItems: ArrayList<Any>) {
        items.clear()
        items.addAll(listItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each position is a distinct view type, so holders are not recycled between rows.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The layout depends on the adapter type, not on the view type
        return when (type) {
            0 -> {
                val itemBinding: BaseListCardBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_loyalty, parent, false)
                ItemAdapter(this, itemBinding)
            }
            1 -> {
                val itemBinding: TwoTextBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_pay_code, parent, false)
                ItemAdapter(this, itemBinding)
            }
            else -> {
                // Every type other than 0 or 1, for example 2 or -1, uses rv_item_details.
                val itemBinding: SingleLabelBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_details, parent, false)
                ItemAdapter(this, itemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(position)
    }
}
