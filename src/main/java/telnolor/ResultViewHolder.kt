/*
 * Binds one TelnoLorResult row of a MultiTypeListAdapter into a ProductDetailBaseBinding. The
 * row's win, entry and market flags choose which sections show and the bottom card's colour. For
 * plain rows, the flags of the neighbouring rows decide the divider lines and the margins of the
 * right-hand layout. The market value, entry value and name are then copied into a
 * ProductDetailState before the bindings are executed.
 */
package telnolor

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.ObservableField
import app.adapter2.MultiTypeListAdapter
import app.res.ColorResolver
import app.ui.base.BaseViewHolder
import app.ui.binding.ProductDetailBaseBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorResult

class ResultViewHolder(
    val adapter: MultiTypeListAdapter,
    val binding: ProductDetailBaseBinding
) : BaseViewHolder(binding.root) {

    override fun bind(i: Int) {
        val item = adapter.items[i] as TelnoLorResult
        val detailState = ProductDetailState()
        binding.cardTop?.isVisible = item.isWin
        binding.layoutLeft?.isVisible = item.isEntry
        binding.layoutCenter?.isVisible = item.isMarket
        adapter.context?.also { context ->
            binding.cardBottom?.setCardBackgroundColor(
                ColorResolver.resolve(
                    context.resources,
                    if (item.isMarket) R.color.materialLightCompensation6 else R.color.materialLightCompensation2
                )
            )
        }
        // Plain rows check whether the next / previous row is an entry or market row
        val hasBottomLine: Boolean =
            if (item.isEntry || item.isMarket) false else !((i + 1) >= adapter.items.size || !((adapter.items[(i + 1)] as TelnoLorResult).isEntry) && !((adapter.items[(i + 1)] as TelnoLorResult).isMarket))
        // Both flags are false for entry and market rows. For a plain row, hasBottomLine is true
        // only when a next row exists and is an entry or market row; hasTopLine is the same test
        // against the previous row. The size and index checks come first, so the last and first
        // rows never read out of range. The neighbouring items must also be TelnoLorResult, or the
        // casts fail.
        val hasTopLine: Boolean =
            if (item.isEntry || item.isMarket) false else !(i <= 0 || !((adapter.items[(i - 1)] as TelnoLorResult).isEntry) && !((adapter.items[(i - 1)] as TelnoLorResult).isMarket))
        adapter.context?.also { context ->
            (context.resources?.displayMetrics?.density)?.also { density ->
                val leftMargin = ((if (item.isEntry || item.isMarket || hasTopLine) -4 else 0) * density).toInt()
                val rightMargin = ((if (item.isEntry || item.isMarket || hasBottomLine) -4 else 0) * density).toInt()
                val topMargin = ((if (item.isEntry && item.isMarket || item.isEntry) 47 else 0) * density).toInt()
                val bottomMargin = ((if (item.isEntry && item.isMarket || item.isMarket) 58 else 0) * density).toInt()
                (binding.layoutRight?.layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.leftMargin = leftMargin
                    it.rightMargin = rightMargin
                    it.topMargin = topMargin
                    it.bottomMargin = bottomMargin
                }
                // dividerBottom is tied to the top-side test and dividerTop to the bottom-side
                // test, each hidden for entry and market rows.
                binding.dividerBottom?.isVisible =
                    !(item.isEntry || item.isMarket || hasTopLine)
                binding.dividerTop?.isVisible =
                    !(item.isEntry || item.isMarket || hasBottomLine)
            }
        }
        "${item.valueMarket}".also { detailState.valueMarketText = ObservableField(it) }
        "${item.valueEntry}".also { detailState.valueEntryText = ObservableField(it) }
        "${item.name}".also { detailState.nameText = ObservableField(it) }
        binding.viewModel = detailState
        binding.executePendingBindings()
    }
}
