/*
 * Shows a plain list of rows, each inflated from the transaction detail layout and bound by a
 * HistoryViewHolder, with the count taken from items.
 */
package app.guide

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.HistoryViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.ActionRowBinding
import com.zalrivex.social.R

class GuideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill items and must notify the adapter themselves, since nothing here does.
     */
    val items = ArrayList<Any>()

    /**
     * One view type per position, so holders are not shared between rows.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ActionRowBinding>(inflater, R.layout.rv_item_transaction_detail, parent, false)

        return HistoryViewHolder(this, binding)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as BaseViewHolder).bind(position)

    override fun getItemCount() = items.size

}
