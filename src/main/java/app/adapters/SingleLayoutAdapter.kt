/*
 * Shows every item with the same rv_item_free card layout in an ItemViewHolder, binding through
 * BaseViewHolder.bind by position. The constructor's viewType is only kept in a field, and each
 * row reports its position as its view type.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.CardTextBindingBase
import com.zalrivex.social.R

class SingleLayoutAdapter(viewType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    val items = ArrayList<Any>()
    var viewType = -1
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Captured from the parent when a holder is created, so it is null until the first row
        // exists.
        context = viewGroup.context
        val from = LayoutInflater.from(viewGroup.context)
        return MultiTypeViewHolder(
            this,
            DataBindingUtil.inflate<CardTextBindingBase>(from, R.layout.rv_item_free, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as BaseViewHolder).bind(i)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    init {
        this.viewType = viewType
    }
}
