/*
 * Tracks each edit of a cart row's quantity field. It acts only while adapter.updated is set and
 * the cart has no valid variations in either mode. A non-negative parsed value that differs from
 * the stored quantity is written into the adapter's item. The row's icons are then switched
 * depending on whether the value equals the baseline in updatedItems. Empty or unparsable text
 * marks the item as updated instead.
 */
package app.cart.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart
import app.util3.AppUtils

class CartQuantityTextWatcher(private val adapter: CartAdapter, private val cart: Cart, private val index: Int, private val holder: CartItemViewHolder) : TextWatcher{
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(v: CharSequence?, start: Int, before: Int, count: Int) {
        if(adapter.updated){
            val validVariations = AppUtils.getValidVariations(cart, false)
            if(validVariations == null || validVariations.isEmpty()){
                val validGroupVariations = AppUtils.getValidVariations(cart, true)
                if(validGroupVariations == null || validGroupVariations.isEmpty()) {
                    // Empty or non-numeric text throws and becomes -1, and a null sequence gives
                    // null. Both reach the else branch.
                    val cartQuantities = try {v?.toString()?.toInt()} catch (exception: Exception) { exception.printStackTrace(); -1 }
                    // The position is fixed when the watcher is built, so a watcher left on a
                    // rebound row keeps writing to its old index.
                    val i = index
                    if (cartQuantities != null && cartQuantities >= 0) {
                        val quantity = adapter.items[i].quantity
                        // Skips the icon work when the text repeats the stored value.
                        if (quantity == null || cartQuantities != quantity) {
                            adapter.items[i].quantity = cartQuantities
                            // For example, with a baseline of 3, typing 3 shows the start icon and
                            // the gray up arrow, while typing 4 hides the start icon and shows the
                            // down arrow.
                            if (adapter.items[i].quantity == adapter.updatedItems[i].quantity) {
                                val h = holder
                                h.binding.iconStart?.visibility = View.VISIBLE
                                val context = adapter.context
                                if (context != null) {
                                    h.binding.iconAction?.setImageDrawable(context.resources.getDrawable(R.drawable.ic_keyboard_arrow_up, null))
                                    h.binding.iconAction?.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorGrayTwo))
                                }
                            } else {
                                val h = holder
                                h.binding.iconStart?.visibility = View.GONE
                                val context = adapter.context
                                if (context != null) {
                                    h.binding.iconAction?.clearColorFilter()
                                    h.binding.iconAction?.setImageDrawable(context.resources.getDrawable(R.drawable.ic_keyboard_arrow_down, null))
                                }
                            }
                        }
                    }else{
                        adapter.items[i].isUpdate = true
                        timber.log.Timber.log(6, "LogAppShop : " + "Entering", *arrayOf<Any>())
                    }
                }
            }
        }
    }
}
