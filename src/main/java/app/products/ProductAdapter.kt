/*
 * Supplies product cards to a RecyclerView and holds the state each ProductViewHolder reads while
 * binding: the item list, the type and compact flags, the listener, and the context and image
 * loader captured when holders are created. updateItems appends through a DiffUtil pass, while
 * replaceItems swaps the whole list with a full refresh.
 */
package app.products

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MultiTypeDiffCallback
import app.ui.base.BaseViewHolder
import app.ui.binding.ProductGridBaseBinding
import app.util3.ImageLoader
import com.zalrivex.social.data.remote.model.product.Product

class ProductAdapter(val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var compact = false
    var items: ArrayList<Product> = arrayListOf()
    var listener: Any? = null
    var title = "Products"
    var imageLoader: ImageLoader? = null
    var context: Context? = null

    /**
     * Appends rather than replaces: the new list is the current items followed by newItems, and
     * the diff compares the old list with that combined list. onEmpty is sent after every call,
     * whatever the resulting size.
     */
    fun updateItems(newItems: ArrayList<Product>) {
        val oldItem = ArrayList(items)
        val newItem = ArrayList(items)
        newItem.addAll(newItems)

        val result = DiffUtil.calculateDiff(MultiTypeDiffCallback(oldItem, newItem, 6))
        items = arrayListOf()
        items.addAll(newItem)
        result.dispatchUpdatesTo(this)
        (listener as ProductListener?)?.onEmpty()
    }

    fun replaceItems(newItems: ArrayList<Product>) {
        items.clear()
        items.addAll(newItems)
        this.notifyDataSetChanged()
    }

    /**
     * Each position is its own view type, so a holder created for one position is only reused for
     * that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BaseViewHolder
        viewHolder.bind(position)
    }

    /**
     * Context and image loader are overwritten each time a holder is created, and bindProduct
     * reaches them through the adapter.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        imageLoader = context?.let { ImageLoader(it) }
        val inflater = LayoutInflater.from(context)
        val binding = ProductGridBaseBinding.inflate(
            inflater,
            viewGroup, false
        )
        return ProductViewHolder(this, binding)
    }
}
