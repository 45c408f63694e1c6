/*
 * Binds one selectable variation value in a variation list. When the parent variation's title is
 * `"color"` (any case), the value is drawn as a colour swatch on `cardCenter` with a check icon.
 * Any other title shows it as a text chip on `cardLeft`. Selection sets the colours, the enabled
 * flag sets the alpha, and each bind attaches a fresh click listener that carries the item and its
 * position.
 */
package app.product.wishlist

import android.content.Context
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ObservableField
import app.adapter.MultiViewAdapter
import app.ui.base.BaseViewHolder
import app.ui.binding.ThreeCardBinding
import wishlist.WishlistItem as VariationItemViewModel
import app.cart.view.ViewClickListener
import com.zalrivex.social.data.remote.model.product.ProductVariations
import com.zalrivex.social.data.remote.model.product.ProductVariationsValue
import com.zalrivex.social.R

class VariationViewHolder(
    val adapter: MultiViewAdapter,
    val binding: ThreeCardBinding
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        // Requires `adapter.items` to be an `ArrayList` whose element at `position` is a
        // `ProductVariationsValue`; anything else throws `ClassCastException`.
        val item = (adapter.items as ArrayList<*>)[position] as ProductVariationsValue
        val variationItem = VariationItemViewModel()
        variationItem.label = ObservableField(item.value)
        val title = (adapter.host as ProductVariations?)?.title

        // A null title compares unequal to `"color"`, so such values fall through to the text-chip
        // branch.
        if (title.equals("color", true)) {
            binding.cardLeft?.setVisibility(8)
            (adapter.context as Context?)?.resources?.let { res ->
                try {
                    // An unparsable or null value throws; it is caught and the swatch keeps
                    // whatever background it already had, which on a recycled holder may come from
                    // an earlier item.
                    binding.cardColor?.setCardBackgroundColor(Color.parseColor(item.value))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // White swatches get a differently coloured check mark
                if (item.value == null || !item.value.equals("#FFF", true)) {
                    if (item.value == null || !item.value.equals("#FFFFFF", true)) {
                        binding.iconImage?.setImageDrawable(res.getDrawable(R.drawable.ic_check_on_colour, null))
                    } else {
                        binding.iconImage?.setImageDrawable(res.getDrawable(R.drawable.ic_check_on_white, null))
                    }
                } else {
                    binding.iconImage?.setImageDrawable(res.getDrawable(R.drawable.ic_check_on_white, null))
                }
                // A selected swatch gets a `brand_red` centre card and a visible check; an
                // unselected one gets a grey card and the check is hidden.
                binding.iconImage?.let { iconView ->
                    if (item.isSelect) {
                        binding.cardCenter?.setCardBackgroundColor(ResourcesCompat.getColor(res, R.color.brand_red, null))
                        iconView.setVisibility(0)
                    } else {
                        binding.cardCenter?.setCardBackgroundColor(ResourcesCompat.getColor(res, R.color.icon_tint_grey, null))
                        iconView.setVisibility(8)
                    }
                }
            }
            binding.cardCenter?.setVisibility(0)
        } else {
            binding.cardCenter?.setVisibility(8)
            val textColor: Int
            val bgColor: Int
            // Chip colours: a selected value shows brand text on `brand_red`, an unselected one
            // shows accent text on the `variation_selected_bg` colour.
            if (item.isSelect) {
                textColor = R.color.text_on_brand
                bgColor = R.color.brand_red
            } else {
                textColor = R.color.accent_text
                bgColor = R.color.variation_selected_bg
            }
            (adapter.context as Context?)?.resources?.let { res ->
                binding.cardLeft?.setCardBackgroundColor(ResourcesCompat.getColor(res, bgColor, null))
                binding.valueText?.setTextColor(ResourcesCompat.getColor(res, textColor, null))
            }
            binding.cardLeft?.setVisibility(0)
        }

        // `executePendingBindings` at the end applies this label at once, so a recycled row never
        // shows the previous item's text.
        binding.setItemModel(variationItem)
        // A disabled value is only dimmed to half opacity; the click listener below is still
        // attached to it.
        if (item.isEnabled) {
            itemView.setAlpha(1.0f)
        } else {
            itemView.setAlpha(0.5f)
        }
        // The listener is rebuilt on each bind so that it holds the current position and item; the
        // `3` is passed to `ViewClickListener` as is.
        itemView.setOnClickListener(ViewClickListener(item, position, 3, adapter))
        binding.executePendingBindings()
    }
}
