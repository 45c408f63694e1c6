/*
 * A RecyclerView adapter for TopUp items that creates and binds rows the same way as
 * AccountAdapter, with one view type per position. selectAmount marks the item whose amount equals
 * the chosen amount (truncated to Int) as selected and clears the others. It then redraws the rows
 * that changed and reports a bonus string through callback.
 */
package app.account

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.StatusBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.topUp.TopUp

 class TopUpAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
        val items: ArrayList<Any> = ArrayList<Any>()
        var context: Context? = null
        var callback: ItemSelectListener? = null

        /**
         * Example: amounts 50, 100 and 200 with bonuses 5, 15 and 40. selectAmount(150.0) matches
         * no item, so any selection is cleared. The bonus loop then takes 5 and then 15, and skips
         * 200, so it sends "15". The bonus comes from the last item, in list order, whose amount
         * is at or below the selection, and is null when none is, as with 30.0.
         */
        fun selectAmount(selectedAmount: Double) {
            var selectedIndex: Int? = null
            var deselectedIndex: Int? = null

            var index = 0
            for (item in items) {
                // Every item must be a TopUp, or the cast throws ClassCastException.
                val topUP = item as TopUp
                val amount = topUP.amount
                // toInt truncates, so 99.9 is compared as 99.
                if (amount != null && amount == selectedAmount.toInt()) {
                    // This item matches the selected amount
                    if (!topUP.isSelected) {
                        topUP.isSelected = true
                        selectedIndex = index
                    }
                } else {
                    // This item shouldn't be selected
                    if (topUP.isSelected && (selectedIndex == null || selectedIndex != index)) {
                        topUP.isSelected = false
                        deselectedIndex = index
                    }
                }
                index++
            }

            // Notify the adapter about changes
            if (deselectedIndex != null) {
                notifyItemChanged(deselectedIndex)
            }

            if (selectedIndex != null) {
                notifyItemChanged(selectedIndex)
            }

            var bonusAmount: String? = null
            for (item in items) {
                val topUP = item as TopUp
                val amount = topUP.amount
                if (amount != null && selectedAmount >= amount) {
                    bonusAmount = topUP.bonus?.toString()
                }
            }

            // The callback receives null when no item's amount is reached, or when that item has
            // no bonus.
            callback?.onMessage(bonusAmount)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseViewHolder).bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Replaced on every holder creation, so it follows the latest parent.
            context = parent.context
            val binding: StatusBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.rv_item_top_up,
                parent,
                false
            )
            return MultiTypeViewHolder(this, binding)
        }
    }
