/*
 * Backs a RecyclerView list whose row layout and binding are fixed for the whole adapter by the
 * constructor's viewType: 0 inflates rv_item_address, 1 inflates rv_item_address_search, and any
 * other value inflates rv_item_game_benchmark_reward. Rows come from the items list. updateList
 * replaces that list wholesale and then forces a full redraw. getItemCount reads its size, and
 * each holder is bound by position.
 */
package address.location

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.base.BaseViewHolder
import com.zalrivex.social.R
import app.ui.binding.CardItemBinding
import app.ui.binding.ImageBaseBinding
import app.ui.binding.TextBinding
import telnolor.ItemViewHolder

/**
 * One adapter for three item layouts; [viewType] picks the layout and the view holder.
 */
class AddressAdapter(val viewType: Int) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * For viewType 2 this is left unset, so a caller must assign it before updateList,
     * getItemCount or binding runs; reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var items: ArrayList<Any>
    var tag: Any? = null

    init {
        when (viewType) {
            1 -> {
                items = ArrayList()
            }
            2 -> {
                // items are not created here for this type
            }
            else -> {
                items = ArrayList()
            }
        }
    }

    /** Shows the address search's suggestions (AddressMapActivity observes them). */
    fun updateList(list: List<*>?) {
        // The new list replaces the old one rather than merging with it. A null list leaves the
        // adapter empty, and null elements are dropped, so [a, null, b] yields two rows.
        items.clear()
        list?.filterNotNull()?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> {
                items.size
            }
            1 -> {
                items.size
            }
            else -> {
                items.size
            }
        };
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView keeps a separate
     * pool of recycled holders for each position. onCreateViewHolder ignores this value and picks
     * the layout from the adapter's viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position;
    }

    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, position: Int) {

        when (viewType) {

            0 -> {
                baseViewHolder.bind(position);
            }

            1 -> {
                baseViewHolder.bind(position);
            }

            else -> {
                baseViewHolder.bind(position);
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {

        when (viewType) {

            0 -> {
                val binding: CardItemBinding;
                binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.context), R.layout.rv_item_address, viewGroup, false);
                return MultiTypeViewHolder(this, binding);
            }

            1 -> {
                val binding: TextBinding;
                binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.context), R.layout.rv_item_address_search, viewGroup, false);
                return MultiTypeViewHolder(this, binding);
            }

            else -> {
                val binding: ImageBaseBinding;
                binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.context), R.layout.rv_item_game_benchmark_reward, viewGroup, false);
                return ItemViewHolder(this, binding);
            }
        }
    }
}
