/*
 * One RecyclerView adapter serves three row layouts, chosen by the constructor type. Type 0 gives
 * variation rows bound by VariationViewHolder, type 1 gives cart group rows via CartViewHolder,
 * and any other value gives group member rows via ItemViewHolder. Each holder is cast to
 * BaseViewHolder and asked to bind(position), and it reads back the adapter's shared state: items,
 * context, imageLoader and the two Any? slots. context and imageLoader are only assigned when a
 * holder is created, so they are null before the first row is inflated. The callback and group
 * aliases reuse the product and timers slots, so what each slot holds depends on type.
 */
package app.cart.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import app.ui.binding.InfoCardBinding
import app.ui.binding.ShapeCardBinding
import app.ui.binding.ProfileCardBinding
import app.cart.group.CartViewHolder
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.CountTimer
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import telnolor.ItemViewHolder

class VariationAdapter(val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    /**
     * For type 0 this holds ProductVariation entries, as updateItems and selectVariation cast
     * them. cancelGroupTimer expects Cart entries.
     */
    var items: ArrayList<Any> = ArrayList()
    var imageLoader: ImageLoader? = null
    /**
     * Only type 1 has a timer list; type 2 keeps its group here and type 0 the variation sheet's
     * selection callback. cancelGroupTimer and clearTimers cast it to the list, so they must only
     * run on a type 1 adapter.
     */
    var timers: Any? = if (type == 1) {
        ArrayList<CountTimer>()
    } else {
        null
    }
    /**
     * Type 0 starts with an empty Product, so VariationViewHolder's cast to Product succeeds even
     * before updateItems runs.
     */
    var product: Any? = when (type) {
        1, 2 -> {
            null
        }

        else -> {
            Product()
        }
    }
    /** The host screen (GroupActivity for type 2); kept in the same slot as [product]. */
    var callback: Any?
        get() = product
        set(value) { product = value }
    /** The group whose members a type 2 adapter lists; kept in the same slot as [timers]. */
    var group: Any?
        get() = timers
        set(value) { timers = value }


    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position. onCreateViewHolder ignores viewType and branches on type instead.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                // Each inflation replaces context and imageLoader with ones built from the
                // parent's context.
                context = parent.context
                imageLoader = if (context != null) ImageLoader(
                    context!!
                ) else null
                val inflater = LayoutInflater.from(context)
                val binding: InfoCardBinding = DataBindingUtil.inflate(inflater, R.layout.rv_item_cart_variation, parent, false)
                VariationViewHolder(this, binding)
            }

            1 -> {
                context = parent.context
                imageLoader = if (context != null) ImageLoader(
                    context!!
                ) else null
                val inflater = LayoutInflater.from(context)
                val binding: ShapeCardBinding = DataBindingUtil.inflate(inflater, R.layout.rv_item_cart_group, parent, false)
                CartViewHolder(this, binding)
            }

            else -> {
                context = parent.context
                imageLoader = if (context != null) ImageLoader(
                    context!!
                ) else null
                val inflater = LayoutInflater.from(context)
                val binding: ProfileCardBinding = DataBindingUtil.inflate(inflater, R.layout.rv_item_group_member, parent, false)
                ItemViewHolder(this, binding)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(listItems: ArrayList<ProductVariation>, group: Boolean, productData: Product) {
        product = productData
        for (item in listItems) {
            item.isGroup = group
        }
        items.clear()
        items.addAll(listItems)
        notifyDataSetChanged()
    }

    /**
     * Selects the variation with the same id and deselects any other selected entry, then
     * refreshes only those two rows. Example: items A (selected) and B, selecting B: A at index 0
     * is cleared, B at index 1 is set, and rows 0 and 1 are notified.
     */
    fun selectVariation(variation: ProductVariation) {
        var selectedItem: Int? = null
        var previousItem: Int? = null
        var index = 0

        for (entry in items) {
            val item = entry as ProductVariation
            // If the matching entry is already selected and the argument is marked selected too,
            // the loop stops there and nothing is notified. Entries after it are not visited.
            if (item.isSelect && variation.isSelect && item.id == variation.id) {
                break
            } else if (item.id == variation.id) {
                selectedItem = index
                item.isSelect = true
            } else if (item.isSelect) {
                previousItem = index
                item.isSelect = false
            }
            index++
        }
        previousItem?.let { notifyItemChanged(it) }
        selectedItem?.let { notifyItemChanged(it) }
    }

    /**
     * Every type counts the same items list.
     */
    override fun getItemCount(): Int {
        when (type) {
            0 -> {
                return items.size
            }

            1 -> {
                return items.size
            }
        }
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val holder1 = holder as BaseViewHolder
                holder1.bind(position)
            }

            1 -> {
                val holder1 = holder as BaseViewHolder
                holder1.bind(position)
            }

            else -> {
                val holder1 = holder as BaseViewHolder
                holder1.bind(position)
            }
        }
    }

    fun cancelGroupTimer(cartId: String?) {
        // Entries are cast to Cart until a match is found, so items must hold Cart entries here.
        val cart = items.firstOrNull { (it as Cart).id == cartId } as Cart?
        val idGroup = cart?.idGroup
        if (idGroup != null) {
            val groupTimers = timers as ArrayList<CountTimer>
            val timer = groupTimers.firstOrNull { it.id == idGroup }

            // The three lookups find the same first entry for the group. Its timer is cancelled
            // and nulled, but the entry stays in the list. The recursive call then searches for a
            // cart whose own id equals the group id.
            if (timer?.timer != null) {
                groupTimers.firstOrNull { it.id == idGroup }?.let {
                    it.timer?.cancel()
                }
                groupTimers.firstOrNull { it.id == idGroup }?.let {
                    it.timer = null
                }

                // Repeat the lookup with the group id
                cancelGroupTimer(idGroup)
            }
        }
    }

    /**
     * Cancels and drops timers one by one from the front until the list is empty. Calling it on an
     * empty list does nothing.
     */
    fun clearTimers() {
        (timers as ArrayList<CountTimer>).let {
            if (it.isEmpty()) return
            // Trace with [t1 running, t2 stopped]: t1 is cancelled and nulled, then removed on the
            // next call, then t2 is removed and the list is empty. Each step adds one recursive
            // call, so the call depth grows with the list.
            if (it[0].timer != null) {
                it[0].timer?.cancel()
                it[0].timer = null
                clearTimers()
            } else {
                it.removeAt(0)
                if (it.isNotEmpty()) {
                    clearTimers()
                } else {
                    it.clear()
                }
            }
        }
    }
}
