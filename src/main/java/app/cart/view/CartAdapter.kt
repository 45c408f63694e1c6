/*
 * Keeps a list of cart rows for a RecyclerView and merges fresh cart data into it without
 * replacing the row objects when it can. onCreateViewHolder inflates one data-bound layout per row
 * and records the parent's context and an ImageLoader on the adapter. It hands the adapter itself
 * to each CartItemViewHolder, and binding is left to the holder's bind(position). updateCarts
 * takes a new server list, matches it to the current items by idProduct and copies quantities,
 * prices and variations in place. It notifies only the rows that changed and falls back to a full
 * refresh when nothing matched or the counts differ.
 */
package app.cart.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.ui.base.BaseViewHolder
import app.ui.binding.EditCardBinding
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart

class CartAdapter(val singleMode: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list the adapter shows and getItemCount reads; updateCarts either changes its elements
     * in place or swaps in a new list.
     */
    var items = ArrayList<Cart>()
    /**
     * Replaced with a new list on every cloneCarts call, so copies from earlier updates are
     * dropped.
     */
    var updatedItems = ArrayList<Cart>()

    /**
     * Both context and contextHelper are null until the first holder is created, and each
     * onCreateViewHolder call overwrites them.
     */
    var context: Context? = null
    var contextHelper: ImageLoader? = null
    var fragment: BaseFragment? = null
    /**
     * Set to true by updateCarts and never reset here.
     */
    var updated = false

    /**
     * Returning the position makes each row its own view type, so a holder is reused only for the
     * same position: position 3 always gets type 3. onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(position)
    }

    /**
     * Builds one new Cart per incoming cart by assigning each field from the source, keeping the
     * input order; an empty input gives an empty updatedItems.
     */
    fun cloneCarts(carts: ArrayList<Cart>) {
        with(carts) {
            val newCarts = ArrayList<Cart>()
            forEach { cart ->
                newCarts.add(Cart().apply {
                    id = cart.id
                    idGroup = cart.idGroup
                    idProduct = cart.idProduct
                    idCategory = cart.idCategory
                    idVendor = cart.idVendor
                    name = cart.name
                    discount = cart.discount
                    membersCount = cart.membersCount
                    descriptionShort = cart.descriptionShort
                    descriptionLong = cart.descriptionLong
                    measuringUnit = cart.measuringUnit
                    statusProduct = cart.statusProduct
                    status = cart.status
                    quantity = cart.quantity
                    priceOriginal = cart.priceOriginal
                    priceTotal = cart.priceTotal
                    img = cart.img
                    imgs = cart.imgs
                    dealGroup = cart.dealGroup
                    dealSingle = cart.dealSingle
                    dealsBulk = cart.dealsBulk
                    time = cart.time
                    currency = cart.currency
                    createdBy = cart.createdBy

                    isAdminDelivery = cart.isAdminDelivery
                    adminDeliveryLocationId = cart.adminDeliveryLocationId
                    adminDeliveryLocationName = cart.adminDeliveryLocationName
                    adminDeliveryLocation = cart.adminDeliveryLocation
                    adminName = cart.adminName
                    adminImg = cart.adminImg
                    adminPhone = cart.adminPhone
                    location = cart.location

                    prevLed = cart.prevLed

                    variationCarts = cart.variationCarts
                    variationGroupCarts = cart.variationGroupCarts

                    idOrder = cart.idOrder

                    isUpdate = cart.isUpdate
                })
            }
            updatedItems = newCarts
        }
    }

    /**
     * Runs two passes over the current items, each matching incoming carts by idProduct, then
     * checks the sizes. The index counter must advance on every item, matched or not, so it stays
     * equal to the adapter position.
     */
    fun updateCarts(carts: ArrayList<Cart>) {
        cloneCarts(carts)
        this.updated = true
        var index = 0
        var notifyAll = true

        items.forEach { originalCart ->
            carts.find { cart -> cart.idProduct == originalCart.idProduct }?.also { _cart ->

                @Suppress("CanSimplifyConditionalReturnAndAssignment")
                val variationsDataChanged =
                    if ((originalCart.variationCarts != null && originalCart.variationCarts!!.isNotEmpty()) || (originalCart.variationGroupCarts != null && originalCart.variationGroupCarts!!.isNotEmpty())) {

                        // True only if the original cart has a non-empty variation list and some
                        // original variation is either missing from the incoming list by id or has
                        // a different quantity there. For example, original [id 5 qty 2] against
                        // incoming [id 5 qty 3] is true. Against incoming [id 5 qty 2, id 6 qty 1]
                        // it is false, because variations present only in the incoming list are
                        // not checked.
                        if ((originalCart.variationCarts != null && originalCart.variationCarts!!.any { orgVar ->
                                val hasDefaultVars = _cart.variationCarts?.find { _defVar ->
                                    _defVar.id == orgVar.id
                                } != null

                                !hasDefaultVars || _cart.variationCarts?.find { _defVar ->
                                    _defVar.id == orgVar.id && _defVar.quantity != orgVar.quantity
                                } != null

                            }) || (originalCart.variationGroupCarts != null && originalCart.variationGroupCarts!!.any { orgVar ->
                                val hasDefaultVars = _cart.variationGroupCarts?.find { _defVar ->
                                    _defVar.id == orgVar.id
                                } != null

                                !hasDefaultVars || _cart.variationGroupCarts?.find { _defVar ->
                                    _defVar.id == orgVar.id && _defVar.quantity != orgVar.quantity
                                } != null

                            })
                        ) true else false
                    } else false

                // Deal prices are copied only when the original already has a dealGroup or
                // dealSingle, because the safe calls skip a null target.
                if (variationsDataChanged || originalCart.quantity != _cart.quantity) {

                    originalCart.quantity = _cart.quantity

                    originalCart.dealGroup?.priceGroup = _cart.dealGroup?.priceGroup
                    originalCart.dealSingle?.priceOriginal = _cart.dealSingle?.priceOriginal
                    originalCart.priceOriginal = _cart.priceOriginal
                    originalCart.priceTotal = _cart.priceTotal

                    if (variationsDataChanged) {

                        // New lists are built here rather than assigning the incoming ones, so the
                        // original cart does not hold the incoming cart's list objects.
                        originalCart.variationCarts = ArrayList()
                        _cart.variationCarts?.also { varList ->
                            originalCart.variationCarts?.addAll(varList)
                        }

                        originalCart.variationGroupCarts = ArrayList()
                        _cart.variationGroupCarts?.also { varList ->
                            originalCart.variationGroupCarts?.addAll(varList)
                        }
                    }

                    notifyItemChanged(index)
                    // Clearing notifyAll skips the full refresh unless the size check below sets
                    // it again.
                    notifyAll = false
                }

            }
            index++
        }

        // refresh prices of carts flagged for update
        index = 0
        // Handles carts flagged with isUpdate. The flag is cleared and the row notified even when
        // no incoming cart matches, and a row already changed in the first pass is notified a
        // second time.
        items.forEach { originalCart ->

            if (!originalCart.isUpdate) {
                // Advancing before the early return keeps index in step with positions for the
                // flagged rows after it.
                index++
                return@forEach
            }
            originalCart.isUpdate = false

            carts.find { cart -> cart.idProduct == originalCart.idProduct }?.also { _cart ->
                originalCart.dealGroup?.priceGroup = _cart.dealGroup?.priceGroup
                originalCart.dealSingle?.priceOriginal = _cart.dealSingle?.priceOriginal
                originalCart.priceOriginal = _cart.priceOriginal
                originalCart.priceTotal = _cart.priceTotal
            }

            notifyItemChanged(index)
            notifyAll = false
            index++
        }

        // When the counts differ, for example 3 items against 4 incoming, items becomes the
        // incoming objects themselves. A full refresh then follows the per-row notifications
        // already sent for the old positions.
        if (items.size != carts.size) {
            this.items = ArrayList()
            this.items.addAll(carts)
            notifyAll = true
        }

        // Also fires when the sizes match but no row changed or was flagged, because notifyAll
        // starts out true.
        if (notifyAll) notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        contextHelper = context?.let {
            ImageLoader(it)
        }

        val layoutInflater = LayoutInflater.from(context)
        val binding: EditCardBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.rv_item_cart,
            viewGroup,
            false
        )
        // The holder gets the adapter itself rather than a single cart.
        return CartItemViewHolder(this, binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
