/*
 * Shows chat Message items in a RecyclerView, inflating one data-bound row layout for every
 * position and leaving the binding to the holder. The adapter passes itself to each holder along
 * with the binding.
 */
package app.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import app.ui.binding.ShelfItemBinding
import com.zalrivex.social.R
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.util3.ImageLoader
import com.zalrivex.social.data.remote.model.message.Message as Item

class ItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<Item> = arrayListOf()
    var context: Context? = null
    var helper: ImageLoader? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // context and helper are replaced on every holder creation with the parent's context and a
        // new ImageLoader.
        context = parent.context
        helper = context?.let { ImageLoader(it) }
        val inflater = LayoutInflater.from(context)
        val dataBinding: ShelfItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.rv_item_chat, parent, false)
        return MultiTypeViewHolder(this, dataBinding)
    }

    /**
     * Each position reports its own view type, so RecyclerView pools holders per position and
     * never reuses a holder for a different position.
     */
    override fun getItemViewType(position: Int) = position

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Binding relies on every holder being a BaseViewHolder, and bind receives only the position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as BaseViewHolder).bind(position)

}
