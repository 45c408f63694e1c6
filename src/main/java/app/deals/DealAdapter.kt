/*
 * Shows the items list in a RecyclerView with one of two data-binding layouts, chosen once by the
 * constructor's viewType. Each created row becomes an ItemViewHolder that keeps a reference back
 * to this adapter. Creating a holder also stores the parent's context and a new ImageLoader in
 * this adapter. ProductBinding later reads that loader and the listener through holder.adapter, to
 * load thumbnails and forward clicks.
 */
package app.deals

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import app.ui.binding.ImageOnlyBinding2
import app.ui.binding.RatingItemBinding
import com.zalrivex.social.R
import telnolor.ItemViewHolder
import app.util3.ImageLoader

// viewType picks the item layout: 0 for the image-only item, anything else for the rating item
class DealAdapter(val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only its size is read here, as the row count; entries are Any? so any element type, or null,
     * can be stored.
     */
    var items = ArrayList<Any?>()
    var context: Context? = null
    /**
     * Replaced on every onCreateViewHolder call, so bindings use the loader built for the most
     * recently created holder.
     */
    var videoLoader: ImageLoader? = null
    @JvmField
    var listener: VendorProductsFragment? = null

    /**
     * Both branches return items.size, so the count does not depend on viewType.
     */
    override fun getItemCount(): Int =
        when (viewType) {
            0 -> items.size
            else -> items.size
        }

    /**
     * Returns the position as the view type; onCreateViewHolder does not use this value.
     */
    override fun getItemViewType(position: Int): Int {
        val type = viewType
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            // The cast throws ClassCastException if a holder is not a BaseViewHolder; bind
            // receives only the position.
            0 -> (holder as BaseViewHolder).bind(position)
            else -> (holder as BaseViewHolder).bind(position)
        }
    }

    /**
     * The viewType parameter is ignored in favour of this.viewType, so every holder in one adapter
     * gets the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (this.viewType) {
            0 ->
                run {
                    val newContext = parent.getContext()
                    context = newContext
                    // With no parent context, videoLoader stays null, and ProductBinding then
                    // skips the thumbnail load through its safe call.
                    videoLoader = if (newContext != null) ImageLoader(newContext) else null

                    val inflater = LayoutInflater.from(context)
                    val binding =
                        DataBindingUtil.inflate<ImageOnlyBinding2>(
                            inflater,
                            R.layout.rv_item_group_seller,
                            parent,
                            false
                        )
                    ItemViewHolder(this@DealAdapter, binding)
                }

            else ->
                run {
                    val newContext = parent.getContext()
                    context = newContext
                    videoLoader = if (newContext != null) ImageLoader(newContext) else null

                    val inflater = LayoutInflater.from(context)
                    val binding =
                        DataBindingUtil.inflate<RatingItemBinding>(
                            inflater,
                            R.layout.rv_item_post,
                            parent,
                            false
                        )
                    ItemViewHolder(this@DealAdapter, binding)
                }
        }
}
