/*
 * A RecyclerView adapter whose fixed type picks one of six layout and view holder pairs, with a
 * fallback for any other value. Items are stored as Any, and each holder gets the adapter itself
 * and is bound only by position through BaseViewHolder.bind. It therefore reads its row from
 * items. The view type is ignored when holders are built, so every row in one adapter shares the
 * same layout.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.orders.ui.OrderStatusViewHolder
import app.refund.RefundBankViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.CardBinding
import app.ui.binding.CardTextBinding
import app.ui.binding.LabelBinding
import app.ui.binding.LabelPairBinding2
import app.ui.binding.ProductDetailBaseBinding
import telnolor.ItemViewHolder
import telnolor.ResultViewHolder
import com.zalrivex.social.R

/**
 * Like SimpleListAdapter, but type picks both the layout and the holder class.
 */
class MultiTypeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only in onCreateViewHolder, so reading it before the first holder is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    @JvmField
    val type: Int
    /**
     * Renaming the JVM setter avoids a clash with setItems, which would otherwise have the same
     * JVM signature as the property setter.
     */
    @set:JvmName("assignItems")
    lateinit var items: ArrayList<Any>

    // Leaves items to be assigned by the caller
    constructor(type: Int, withoutItems: Boolean) : super() {
        // items stays uninitialized here, so setItems or getItemCount before items is assigned
        // throws UninitializedPropertyAccessException.
        this.type = type
    }

    constructor(type: Int) : super() {
        this.type = type
        items = ArrayList()
    }

    /**
     * Copies into the existing list instead of keeping the caller's list, so later changes to
     * listItems do not reach the adapter.
     */
    fun setItems(listItems: ArrayList<Any>) {
        items.clear()
        items.addAll(listItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returning the position makes each row its own view type, so the recycled-view pool never
     * reuses a holder across positions.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        // The layout depends on the adapter type, not on the view type
        return when (type) {

            0 -> {
                val binding: LabelBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_game_rush_winner, parent, false)
                ItemAdapter(this, binding)
            }

            1 -> {
                val binding: LabelPairBinding2 = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_bill, parent, false)
                ItemAdapter(this, binding)
            }

            2 -> {
                val binding: CardBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_order_details, parent, false)
                OrderStatusViewHolder(this, binding)
            }

            3 -> {
                // Bank rows (rv_item_bank) of the add-account dialog
                val binding: CardTextBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_bank, parent, false)
                RefundBankViewHolder(this, binding)
            }

            4 -> {
                val binding: ProductDetailBaseBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_game_benchmark_result, parent, false)
                ItemAdapter(this, binding)
            }

            // Types 4 and 5 inflate the same layout but differ in holder, ItemAdapter versus
            // ResultViewHolder.
            5 -> {
                val binding: ProductDetailBaseBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_game_benchmark_result, parent, false)
                ResultViewHolder(this, binding)
            }

            else -> {
                // Any type other than 0 to 5, for example 6 or -1, gets the
                // rv_item_game_rush_winner layout with an ItemViewHolder.
                val itemBinding: LabelBinding = DataBindingUtil.inflate(layoutInflater, com.zalrivex.social.R.layout.rv_item_game_rush_winner, parent, false)
                ItemViewHolder(this, itemBinding)
            }
        }

    }
}
