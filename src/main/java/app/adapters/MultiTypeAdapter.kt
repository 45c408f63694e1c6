/*
 * RecyclerView adapter whose layout and holder are chosen once by the constructor's type, not per
 * row. Types 5, 2, 3 and 4 each inflate their own layout into an ItemViewHolder, type 1 inflates a
 * banner layout into a RatingViewHolder, and any other value inflates the confirm layout into an
 * ItemViewHolder. Rows are stored untyped and bound through BaseViewHolder.bind with the position.
 * The loading helpers cast every item to Rating and rebind only the rows whose flag changes, so
 * they work only on adapters filled with Rating objects.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import telnolor.ItemViewHolder
import app.rating.RatingViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.AvatarImageBinding
import app.ui.binding.BaseProfileBinding2
import app.ui.binding.ImageTextBinding
import app.ui.binding.ItemImageBinding
import app.ui.binding.ItemImageBinding2
import app.ui.binding.ProfileBaseBinding
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.rating.Rating

class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed layout selector; onCreateViewHolder and setItems branch on this, not on the per-row
     * viewType.
     */
    val type: Int
    /**
     * Context and helper are overwritten on every onCreateViewHolder, so they are null until the
     * first holder is created.
     */
    var context: Context? = null
    /**
     * Renames the property setter so it does not clash on the JVM with setItems(ArrayList<*>),
     * since both erase to the same signature.
     */
    @set:JvmName("assignItems")
    var items: ArrayList<Any?>
    var helper: ImageLoader? = null

    companion object {
        // The game screens' how-to lists (GameHow rows, ItemViewHolder kind 4) are built as type 5.
        private const val VIEW_TYPE_IMAGE_TEXT = 5
        private const val VIEW_TYPE_SIZE_SELECTION = 1
        private const val VIEW_TYPE_IMAGE_TITLE_DESC = 2
        private const val VIEW_TYPE_SIZE_SELECTED_TEXT = 3
        private const val VIEW_TYPE_IMAGE_TEXT_SUBTITLE = 4
    }

    constructor(viewType: Int) {
        items = ArrayList()
        type = viewType
    }

    /****************************************************************************************************
     * Methods//Overrides for Adapter
     */
    override fun getItemViewType(position: Int): Int {
        // Every branch returns the position, so each row has a distinct view type and a holder is
        // reused only for the same position.
        return when (type) {
            VIEW_TYPE_IMAGE_TEXT -> {
                position
            }
            VIEW_TYPE_SIZE_SELECTION -> {
                position
            }
            else -> position
        }
    }

    /**
     * The viewType argument is ignored; only the constructor's type picks the layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            VIEW_TYPE_IMAGE_TEXT -> {
                context = viewGroup.context
                helper = context?.let { ImageLoader(it) }
                val inflater = LayoutInflater.from(viewGroup.context)
                val vBinding: ImageTextBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.rv_item_game_rush_rules,
                    viewGroup,
                    false
                )
                MultiTypeViewHolder(this, vBinding)
            }
            VIEW_TYPE_SIZE_SELECTION -> {
                context = viewGroup.context
                helper = context?.let { ImageLoader(it) }
                val inflater = LayoutInflater.from(viewGroup.context)
                val ibinding: AvatarImageBinding =
                    DataBindingUtil.inflate(inflater, R.layout.rv_item_banner, viewGroup, false)
                // Type 1 is the only type that builds a RatingViewHolder.
                RatingViewHolder(this, ibinding)
            }
            VIEW_TYPE_IMAGE_TITLE_DESC -> {
                context = viewGroup.context
                helper = context?.let { ImageLoader(it) }
                val inflater = LayoutInflater.from(viewGroup.context)
                val ibinding: ItemImageBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.rv_item_pic,
                    viewGroup,
                    false
                )
                MultiTypeViewHolder(this, ibinding)
            }
            VIEW_TYPE_SIZE_SELECTED_TEXT -> {
                context = viewGroup.context
                helper = context?.let { ImageLoader(it) }
                val inflater = LayoutInflater.from(viewGroup.context)
                val dbinding: BaseProfileBinding2 = DataBindingUtil.inflate(
                    inflater,
                    R.layout.rv_item_claim_status,
                    viewGroup,
                    false
                )
                MultiTypeViewHolder(this, dbinding)
            }
            VIEW_TYPE_IMAGE_TEXT_SUBTITLE -> {
                context = viewGroup.context
                helper = context?.let { ImageLoader(it) }
                val inflater = LayoutInflater.from(viewGroup.context)
                val dbinding: ProfileBaseBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.rv_item_review,
                    viewGroup,
                    false
                )
                MultiTypeViewHolder(this, dbinding)
            }
            else -> {
                context = viewGroup.context
                helper = context?.let { ImageLoader(it) }
                val inflater = LayoutInflater.from(viewGroup.context)
                val dbinding: ItemImageBinding2 = DataBindingUtil.inflate(
                    inflater,
                    R.layout.rv_item_confirm,
                    viewGroup,
                    false
                )
                ItemViewHolder(this, dbinding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as BaseViewHolder).bind(i)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /****************************************************************************************************
     * Methods//General
     */
    fun clearLoading() {
        // The first pass only checks whether any row is loading. If one is, the second pass clears
        // every loading row and rebinds just those. Any non-Rating item throws ClassCastException.
        var lastLoading: Rating? = null
        for (item in items) {
            if ((item as Rating).isLoading) {
                lastLoading = item
                break
            }
        }
        if (lastLoading != null) {
            for ((index, item) in items.withIndex()) {
                val rating = item as Rating
                if (rating.isLoading) {
                    rating.isLoading = false
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Example with rows loading [true, false, true]: passing false clears both loading rows.
     * Passing true changes nothing, because loading rows other than the last are left as they are
     * and the last is set to true again.
     */
    fun setAllLoading(isLoading: Boolean) {
        var lastLoading: Rating? = null
        for (item in items) {
            if ((item as Rating).isLoading) {
                lastLoading = item
                break
            }
        }
        if (lastLoading != null) {
            for ((index, item) in items.withIndex()) {
                val rating = item as Rating
                if (rating.isLoading) {
                    if (isLoading || index == items.size - 1) {
                        if (index == items.size - 1) {
                            rating.isLoading = isLoading
                            notifyItemChanged(index)
                        }
                    } else {
                        rating.isLoading = false
                        notifyItemChanged(index)
                    }
                }
            }
        } else {
            // No row is loading, so only the last row can switch, and only when its flag differs
            // from the requested value.
            if (items.size > 0) {
                if ((items.get(items.size - 1) as Rating).isLoading != isLoading) {
                    (items.get(items.size - 1) as Rating).isLoading = isLoading
                    notifyItemChanged(items.size - 1)
                }
            }
        }
    }

    /**
     * Both branches copy the list and then refresh everything; later changes to listItems are not
     * seen until setItems is called again.
     */
    fun setItems(listItems: ArrayList<*>) {
        when (type) {
            VIEW_TYPE_IMAGE_TEXT -> {
                items.clear()
                items.addAll(listItems)
                notifyDataSetChanged()
            }
            else -> {
                items.clear()
                items.addAll(listItems)
                notifyDataSetChanged()
            }
        }
    }
}
