/*
 * Binds one TelnoLorMarket row of a MultiViewAdapter into an ItemCardImageBinding. It picks the
 * prize with the highest reward and loads that prize's image, then tints and fades the card from
 * the selected and submitted flags. It fills a new ItemModel with the prize reward and name, and
 * sets a click listener carrying the item and adapter. Pending bindings are executed last, so the
 * views update within this bind call.
 */
package telnolor

import androidx.databinding.ObservableField
import app.adapter.MultiViewAdapter
import app.chat.ItemClickListener
import app.res.ColorResolver
import app.ui.base.BaseViewHolder
import app.ui.binding.ItemCardImageBinding
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarket
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarketPrize

class MarketViewHolder(
    val adapter: MultiViewAdapter,
    val binding: ItemCardImageBinding
) : BaseViewHolder(binding.root) {

    override fun bind(i: Int) {
        // adapter.items must be an ArrayList whose entry at i is a TelnoLorMarket, or the casts
        // throw ClassCastException.
        val item = (adapter.items as ArrayList<*>)[i] as TelnoLorMarket
        val itemModel = ItemModel()
        // Starts from the first prize and moves to any prize with a strictly higher reward
        var first = TelnoLorMarketPrize()
        item.prizes?.forEachIndexed { j, prize ->
            if (first.reward?.let { best -> prize.reward?.let { it.toDouble() > best.toDouble() } } == true || j == 0) {
                first = prize
            }
        }
        binding.imageView?.also { imageView ->
            (adapter.helper as app.util3.ImageLoader?)?.loadShapedImage(first.img, imageView, 0)
        }
        (adapter.context as android.content.Context?)?.resources?.also { resources ->
            binding.cardView?.setCardBackgroundColor(
                ColorResolver.resolve(
                    resources,
                    if (item.isSelect) R.color.materialLightCompensation2 else R.color.materialLightBackground2
                )
            )
            // The card fades to 0.7 only when isSubmitted is true; any other value keeps it fully
            // opaque.
            binding.cardView?.alpha =
                when (item.isSubmitted) {
                    true -> 0.7f
                    else -> 1f
                }
        }
        // This repeats the search above with the same rule, so last ends up as the same prize as
        // first. For example, rewards 5, 9, 9 pick the 9 at index 1, since a tie does not replace.
        // If the prize at index 0 has a null reward, no later prize can replace it. If prizes is
        // null or empty, last stays an empty TelnoLorMarketPrize.
        var last = TelnoLorMarketPrize()
        item.prizes?.forEachIndexed { j, prize ->
            if (last.reward?.let { best -> prize.reward?.let { it.toDouble() > best.toDouble() } } == true || j == 0) {
                last = prize
            }
        }
        itemModel.rewardText = ObservableField("${AppUtils.formatDecimal(last.reward?.toString())}")
        // The prize name is used only when it is non-null and not blank after trimming; otherwise
        // the market's own name is shown.
        itemModel.nameText =
            ObservableField("${if (last.name?.trim()?.isNotEmpty() == true) last.name else item.name}")
        binding.item = itemModel
        itemView.setOnClickListener(ItemClickListener(3, item, adapter))
        binding.executePendingBindings()
    }
}
