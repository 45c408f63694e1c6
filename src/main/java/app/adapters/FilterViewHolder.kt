/*
 * Binds one Filter row of a HistoryAdapter. The title goes into an ItemBindingHolder view model,
 * and the optional img string becomes the label's end drawable. The selection state picks white or
 * charcoal grey for both the text and every compound drawable. The click listener built with code
 * 13 hands the filter and adapter on for handling.
 */
package app.adapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.databinding.ObservableField
import app.dialog.ActionClickListener
import app.dialog.HistoryAdapter
import app.ui.binding.LabelBinding2
import app.ui.base.BaseViewHolder
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter

class FilterViewHolder(owner: HistoryAdapter, binding: LabelBinding2) : BaseViewHolder(binding.root) {
    val owner = owner
    val binding = binding

    override fun bind(position: Int) {

            val owner = owner
			// The item at position is cast to Filter, so every row bound by this holder must hold
			// a Filter.
			val data = owner.items[position] as Filter

            val itemViewModel = ItemBindingHolder()
            val resText = ObservableField(data.title)
            itemViewModel.binding = resText

            owner.context?.run {
                data.img?.run {
                    // img is parsed as a resource id, so a non-numeric string throws
                    // NumberFormatException. A null img clears the end drawable, and a null
                    // context changes nothing.
                    val imgId = data.img!!.toInt()
                    binding.textView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgId, 0)
                } ?: binding.textView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            val colorId = if (data.isSelect) {
                R.color.white
            } else {
                R.color.charcoal_grey
            }

            // Tint every compound drawable of the label with the selection colour
            binding.textView?.let { labelView ->
                labelView.context?.let { context ->
                    labelView.compoundDrawables?.forEach { drawable ->
                        drawable?.colorFilter = PorterDuffColorFilter(
                            androidx.core.content.ContextCompat.getColor(context, colorId),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }
            }

            owner.context?.run {
                binding.textView?.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, colorId, null))
            }

            binding.setViewModel(itemViewModel)
            itemView.setOnClickListener(ActionClickListener(13, data, owner))
            // Applies the new view model and colours right away instead of waiting for the next
            // scheduled binding pass.
            binding.executePendingBindings()
    }
}
