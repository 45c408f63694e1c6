/*
 * Turns one cart into observable text for its row and, while being built, sets up that row's views
 * and listeners through the holder's binding and adapter. Name, price, unit and currency are read
 * straight from the cart. Quantity may be replaced by the sum of the variation entries'
 * quantities. View setup depends on the adapter's singleMode and updated flags and on its context,
 * so the holder must already carry its binding and adapter. The quantity text watcher is kept on
 * the holder so that rebinding can swap it out.
 */
package app.cart.view

import android.content.Context
import android.view.View
import androidx.databinding.ObservableField
import app.content.ColorResources
import app.dialog.ActionClickListener
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart

class CartItemViewModel(val data: Cart, val position: Int, groupMode: Boolean, context: Context?, val holder: CartItemViewHolder) {
    val name = ObservableField(data.name)
    val price = ObservableField(AppUtils.formatDecimal(AppUtils.getCartPrice(data, groupMode).toString()).toString())
    /**
     * With a null context the label starts with the literal "Price"; for example, a measuringUnit
     * of "kg" gives "Price/kg".
     */
    val unit = ObservableField("${context?.getString(R.string.str_price)?:"Price"}/${data.measuringUnit}")
    val currency = ObservableField("${data.currency}")
    val quantity: ObservableField<String>

    init {
        // The total sums the group variation entries when valid group variations exist. Only when
        // there are none does it sum the plain variation entries, and only if plain variations are
        // valid.
        var orderQuantity = data.quantity
        var total = 0
        if (!AppUtils.getValidVariations(data, true).isNullOrEmpty()) {
            data.variationGroupCarts?.forEach {
                total += it.quantity
            }
        } else {
            AppUtils.getValidVariations(data, false).apply {
                if (!isNullOrEmpty()) {
                    data.variationCarts?.forEach {
                        total += it.quantity
                    }
                }
            }
        }

        // The variations' total wins when it is at least the cart's own quantity
        if (total > 0 && (orderQuantity == null || total >= orderQuantity)) {
            // Example: a cart quantity of 2 with variation entries of 1 and 3 gives a total of 4,
            // so the field shows "4". A total of 0 keeps the cart's own value.
            orderQuantity = total
        }

        quantity = ObservableField(orderQuantity.toString())

        val binding = holder.binding
        val adapter = holder.adapter

        binding?.iconStart?.let { view ->
            adapter.contextHelper?.loadShapedImage(data.img, view, 0)
        }
        binding?.iconStart?.setOnClickListener(ActionClickListener(7, data, adapter))

        // The top card is shown when either kind of valid variation exists, and hidden when there
        // are none.
        binding?.cardTop?.visibility =
            if (AppUtils.getValidVariations(data, false).isNullOrEmpty() && AppUtils.getValidVariations(data, true).isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // In single mode the top divider and the content are shown. Otherwise only the bottom
        // divider shows, and contentLayout keeps whatever visibility it already had.
        if (adapter.singleMode) {
            binding?.dividerBottom?.visibility = View.GONE
            binding?.contentLayout?.visibility = View.VISIBLE
            binding?.dividerTop?.visibility = View.VISIBLE
        } else {
            binding?.dividerTop?.visibility = View.GONE
            binding?.dividerBottom?.visibility = View.VISIBLE
        }

        if (adapter.updated) {
            adapter.context?.let {
                binding?.iconEnd?.setColorFilter(ColorResources.getColor(it, R.color.colorAccent))
                binding?.iconAction?.setColorFilter(ColorResources.getColor(it, R.color.colorAccent))
            }

            // Quantity can only be typed when the cart has no variations
            binding?.inputField?.isEnabled =
                AppUtils.getValidVariations(data, false).isNullOrEmpty() && AppUtils.getValidVariations(data, true).isNullOrEmpty()
        } else {
            // When the adapter is not updated, the icons are greyed and input is disabled, but
            // only if the adapter has a context.
            adapter.context?.let {
                binding?.iconEnd?.setColorFilter(ColorResources.getColor(it, R.color.disableColor))
                binding?.iconAction?.setColorFilter(ColorResources.getColor(it, R.color.disableColor))
                binding?.inputField?.isEnabled = false
            }
        }

        binding?.inputField?.setOnClickListener(ViewClickListener(holder, position, 0, adapter))
        binding?.inputField?.setOnEditorActionListener(CartQuantityEditListener(data, adapter, holder))
        // The holder's previous watcher is removed before the new one is added, so a rebound row
        // does not end up with several watchers reacting to one edit.
        binding?.inputField?.let { field ->
            holder.quantityWatcher?.let { field.removeTextChangedListener(it) }
            holder.quantityWatcher = CartQuantityTextWatcher(adapter, data, position, holder).also { field.addTextChangedListener(it) }
        }
        binding?.cardBottom?.visibility = View.VISIBLE

        adapter.context?.let {
            binding?.iconAction?.setImageDrawable(it.resources.getDrawable(R.drawable.ic_bookmark_icon, null))
        }
    }
}
