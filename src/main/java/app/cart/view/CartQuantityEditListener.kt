/*
 * Handles the keyboard's Done action on a cart row's quantity field. If the cart's quantity is
 * missing or negative, it restores the baseline quantity from the adapter's updatedItems and
 * refreshes the row. If the quantity is valid and the cart has no valid variations, it computes
 * how far the quantity moved from that baseline, marks the item, dims the row and sends the change
 * to the hosting fragment. Both paths require adapter.updated. Focus is cleared for every action
 * id.
 */
package app.cart.view

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart

class CartQuantityEditListener(
    private val cart: Cart,
    private val adapter: CartAdapter
    , private val holder: CartItemViewHolder
) : TextView.OnEditorActionListener
{
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean{
        val c = cart
        val h = holder
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // -1 means no usable quantity; a null, negative or failing quantity all leave it
            // there.
            var oldQuantity = -1
            try {
                val number : Number? = c.quantity
                if(number != null && number.toInt() >= 0){
                    oldQuantity = number.toInt()
                }
            }catch (exception: Exception){
                exception.printStackTrace()
            }
            if(adapter.updated && oldQuantity < 0){
                var idProductIndex : Number? = null
                // forEachIndexed keeps overwriting, so with duplicate idProduct values the last
                // match wins.
                adapter.items.forEachIndexed { index, item ->
                    if(item.idProduct == c.idProduct){
                            idProductIndex = index
                        }
                }
                if(idProductIndex != null){
                    val id = idProductIndex!!.toInt()
                    // Assumes updatedItems is index-aligned with items, since the same position is
                    // used in both.
                    adapter.items[id].quantity = adapter.updatedItems[id].quantity
                    val quantity = adapter.items[id].quantity
                    if(quantity != null){
                        h.binding.inputField?.setText(quantity.toString())
                    }
                    adapter.notifyItemChanged(id)
                }
            }else if(adapter.updated){
                val singleMode = adapter.singleMode
                // Only the flag passed to getValidVariations differs between the two modes.
                var hasNoVariations = if(singleMode) {
                    val list = AppUtils.getValidVariations(cart, true)
                    list == null || list.isEmpty()
                } else {
                    val list = AppUtils.getValidVariations(cart, false)
                    list == null || list.isEmpty()
                }
                if(hasNoVariations){
                    // Clearing this makes both this listener and the text watcher skip their logic
                    // until updated is set again.
                    adapter.updated = false
                    val items = adapter.items
                    var index = -1
                    var quantity = 1
                    var found = false
                    // Unlike the restore path above, this loop stops at the first matching
                    // product.
                    for(item in items){
                        index += 1
                        if(item.idProduct == c.idProduct){
                            val cNumber : Number? = adapter.updatedItems[index].quantity
                            val hNumber : Number? = c.quantity
                            val trackedNumber = if(hNumber != null) hNumber.toInt() else cNumber
                            // Sends the difference from the baseline, not the new total. For
                            // example, a typed 5 against a baseline of 3 gives 2, and 1 against 3
                            // gives -2. An equal value, a null baseline or a null cart quantity
                            // falls back to 1.
                            quantity = if(trackedNumber != cNumber && cNumber != null) if(trackedNumber != null) {
                                trackedNumber.toInt() - cNumber.toInt()
                            } else 1 else 1
                            found = true
                            break
                        }
                    }
                    // without a matching product the first item is marked
                    if(!found){
                        index = 0
                    }
                    // If no product matched, quantity stays 1.
                    adapter.items[index].isUpdate = true
                    if(singleMode){
                        val context = adapter.context
                        if(context != null){
                            // The icons are dimmed and the field disabled before the change is
                            // sent. This also happens when the call below is skipped.
                            h.binding.iconEnd?.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorGray))
                            h.binding.iconAction?.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorGray))
                            h.binding.inputField?.isEnabled = false
                        }
                        val idGroup = c.id
                        val idVariationGrp = c.idGroup
                        val fragment = adapter.fragment
                        // The fragment must implement CartActionHandler or the cast throws. If any
                        // of the three values is null, nothing is sent, but isUpdate is already
                        // set and the row is already dimmed.
                        if(idGroup != null && idVariationGrp != null && fragment != null){
                            (fragment as CartActionHandler).changeQuantity(idGroup, idVariationGrp, c.idProduct, c.name, quantity, c.dealGroup?.priceGroup, false, null)
                        }
                    }else{
                        val context = adapter.context
                        if(context != null){
                            h.binding.iconEnd?.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorGray))
                            h.binding.iconAction?.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorGray))
                            h.binding.inputField?.isEnabled = false
                        }
                        val idGroup = c.id
                        // In this mode idProduct fills the variation-group slot and priceOriginal
                        // replaces the deal group's price.
                        val idVariationGrp = c.idProduct
                        val fragment = adapter.fragment
                        if(idGroup != null && idVariationGrp != null && fragment != null){
                            (fragment as CartActionHandler).changeQuantity(idGroup, idVariationGrp, null, c.name, quantity, c.priceOriginal, false, null)
                        }
                    }
                }
            }
        }
        try{h.binding.inputField?.clearFocus()}catch (exception: Exception){exception.printStackTrace()}
        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs.
        return false
    }
}
