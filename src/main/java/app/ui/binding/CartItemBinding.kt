/*
 * Binds one cart row layout to a CartItemViewModel and turns taps on two cards into quantity
 * changes. The constructor collects fifteen views into slots and passes most of them to
 * EditCardBinding, then marks the binding fully dirty. The first executeBindings pass then copies
 * the view model's five observable strings into text views and attaches the two click listeners.
 * Later edits to those observables come back through onFieldChange, which ORs one bit per field
 * into dirtyFlags; executeBindings reads and clears those bits under the object lock. Taps reach
 * onClick, which edits the owning adapter's items list and forwards the change to the fragment as
 * a CartActionHandler.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ObservableField
import app.cart.view.CartActionHandler
import app.cart.view.CartItemViewModel
import androidx.databinding.adapters.TextViewBindingAdapter
import callback.ClickHandler
import callback.ClickListener
import app.content.ColorResources
import app.util3.AppUtils
import com.zalrivex.social.R

/**
 * The os array is indexed by slot: slots 0–7 hold views that carry binding tags, and slots 8–14
 * hold the views whose ids are listed in viewIdIndexMap; the superclass receives slots 5–14 in the
 * order its constructor takes them.
 */
class CartItemBinding private constructor(view: View, os: Array<Any?>) : EditCardBinding(
    view,
    os[14] as CardView,
    os[5] as CardView,
    os[7] as CardView,
    os[6] as EditText,
    os[8] as ImageView,
    os[12] as ImageView,
    os[13] as ImageView,
    os[11] as LinearLayout,
    os[10] as View,
    os[9] as View
),
    ClickHandler {

    /**
     * Bit set of pending work: 0x1 currency, 0x2 quantity, 0x4 unit, 0x8 name, 0x10 price, 0x20
     * view model replaced, 0x40 full refresh including click listeners; every read and write is
     * inside synchronized(this), and init replaces the -1 start value with 64.
     */
    var dirtyFlags: Long = -1L

    /**
     * Receives the view model's name string in executeBindings.
     */
    val priceView: TextView = os[1] as TextView

    /**
     * Receives the view model's unit string in executeBindings.
     */
    val oldPriceView: TextView = os[2] as TextView

    /**
     * Receives the view model's price string in executeBindings.
     */
    val priceLabel: TextView = os[3] as TextView

    /**
     * Receives the view model's currency string in executeBindings.
     */
    val nameView: TextView = os[4] as TextView

    /**
     * Built with id 1, which selects the onClick branch that lowers the quantity; executeBindings
     * attaches it to cardMiddle.
     */
    val decreaseListener : ClickListener
    /**
     * Built with id 2, which selects the onClick branch that raises the quantity; executeBindings
     * attaches it to cardBottom.
     */
    val increaseListener : ClickListener

    /**
     * mapBindings walks the view tree into a 15-slot array, placing tagged views and the views
     * whose ids appear in viewIdIndexMap at their slot numbers.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 15, null, CartItemBinding.viewIdIndexMap))

    init {
        // The binding tags were only needed to find these views during mapBindings, so they are
        // cleared here, and setRootTag links the root view to this binding.
        cardMiddle.tag = null
        cardBottom.tag = null
        inputField.tag = null
        (os[0] as CardView).tag = null
        priceView.tag = null
        oldPriceView.tag = null
        priceLabel.tag = null
        nameView.tag = null
        setRootTag(view)

        decreaseListener = ClickListener(1, 0, this)
        increaseListener = ClickListener(2, 0, this)
        // Setting 0x40 before requestRebind makes the first pass run every branch of
        // executeBindings, because every field mask there includes 0x40.
        synchronized(this) {
            dirtyFlags = 64L
        }
        requestRebind()
    }

    /**
     * Dispatches on the listener id; any id other than 1 or 2 is ignored.
     */
    override fun onClick(i: Int) {
        when (i) {
            1 -> {
                val vm = viewModel
                if (vm != null) {
                    val owner = vm.holder
                    val data = vm.data
                    // A null or negative quantity becomes -1, which, while updated is true, sends
                    // the tap to the restore branch at the end.
                    val quantity = try {
                        val q = data.quantity
                        if (q != null && q >= 0) q else -1
                    } catch (e: Exception) {
                        e.printStackTrace()
                        -1
                    }
                    owner.adapter.run {
                        val b = owner.binding
                        // Three outcomes: updated true with a quantity of 0 or more applies the
                        // decrease; updated false greys both icons and disables the input field;
                        // updated true with -1 restores the saved value.
                        if (!updated || quantity >= 0) {
                            if (updated) {
                                // A null quantity counts as 0. For example, current 1 gives 0, so
                                // removing is true; current 3 gives 2, so removing is false.
                                val current = data.quantity ?: 0
                                // true when this decrease takes the quantity below one
                                val removing = current - 1 < 1
                                // An item with valid variations is handed whole to the handler
                                // with delta -1, and nothing local changes; singleMode chooses
                                // group id and deal price, otherwise product id and original
                                // price.
                                if (singleMode) {
                                    if (!AppUtils.getValidVariations(data, true).isNullOrEmpty()) {
                                        val id = data.id ?: return
                                        val group = data.idGroup ?: return
                                        fragment?.let {
                                            (it as CartActionHandler).changeQuantity(id, group, data.idProduct, data.name, -1, data.dealGroup?.priceGroup, removing, data)
                                        }
                                        return
                                    }
                                }
                                if (!singleMode) {
                                    if (!AppUtils.getValidVariations(data, false).isNullOrEmpty()) {
                                        val id = data.id ?: return
                                        val product = data.idProduct ?: return
                                        fragment?.let {
                                            (it as CartActionHandler).changeQuantity(id, product, null, data.name, -1, data.priceOriginal, removing, data)
                                        }
                                        return
                                    }
                                }

                                // While updated stays false, later taps on either card fall into
                                // the branch that greys the icons and disables input.
                                updated = false
                                var pos: Int? = null
                                var dif = -1
                                var notify = true
                                // Only the first item with the same product id is handled, and
                                // updatedItems is read at that same index, so both lists must be
                                // in the same order.
                                for ((index, item) in items.withIndex()) {
                                    if (item.idProduct != data.idProduct) continue
                                    pos = index
                                    item.isUpdate = true
                                    val qty = updatedItems[index].quantity
                                    val curr = data.quantity ?: qty
                                    // If the field still equals the saved quantity, the item is
                                    // lowered by one locally and dif stays -1. Otherwise dif
                                    // carries the typed difference: typed 5 against saved 2 gives
                                    // 3, the item is not decremented, and the row is not notified.
                                    if (curr == qty) {
                                        if (curr != null) {
                                            item.quantity = curr - 1
                                        }
                                    } else if (qty != null && curr != null) {
                                        dif = curr - qty
                                        notify = false
                                    }
                                    break
                                }
                                if (!notify) {
                                    owner.hideKeyboard()
                                }
                                // With no matching item, the tap ends here and updated is left
                                // false.
                                val index = pos ?: return

                                try {
                                    val iQuantity = items[index].quantity
                                    // A quantity of zero or below removes the row, and the whole
                                    // list is refreshed because the positions after it shift.
                                    if (iQuantity != null && iQuantity <= 0) {
                                        items.removeAt(index)
                                        notifyDataSetChanged()
                                    } else if (notify) {
                                        notifyItemChanged(index)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // The handler receives dif, the removing flag computed before any
                                // local change, and null in place of data.
                                if (singleMode) {
                                    val id = data.id ?: return
                                    val group = data.idGroup ?: return
                                    fragment?.let {
                                        (it as CartActionHandler).changeQuantity(id, group, data.idProduct, data.name, dif, data.dealGroup?.priceGroup, removing, null)
                                    }
                                    return
                                }
                                val id = data.id ?: return
                                val product = data.idProduct ?: return
                                fragment?.let {
                                    (it as CartActionHandler).changeQuantity(id, product, null, data.name, dif, data.priceOriginal, removing, null)
                                }
                            } else {
                                context?.run {
                                    b?.iconEnd?.setColorFilter(ColorResources.getColor(this, R.color.icon_tint_grey))
                                    b?.iconAction?.setColorFilter(ColorResources.getColor(this, R.color.icon_tint_grey))
                                }
                                b?.inputField?.isEnabled = false
                            }
                        } else {
                            // invalid quantity entered: restore the saved one
                            owner.hideKeyboard()
                            // pos ends up as the last matching index, because forEachIndexed
                            // overwrites it on every match.
                            var pos: Int? = null
                            items.forEachIndexed { i, it ->
                                if (it.idProduct == data.idProduct) {
                                    pos = i
                                }
                            }
                            pos?.run {
                                // Copies the saved quantity back, writes it into the input field
                                // and redraws the row, which discards the invalid entry.
                                items[this].quantity = updatedItems[this].quantity
                                items[this].quantity?.run {
                                    b?.inputField?.setText(this.toString())
                                }
                                notifyItemChanged(this)
                            }
                        }
                    }
                }
            }
            // Mirrors the decrease branch with a delta of +1, and passes removing as false in
            // every call.
            2 -> {
                val vm = viewModel
                if (vm != null) {
                    val owner = vm.holder
                    val data = vm.data
                    val quantity = try {
                        val q = data.quantity
                        if (q != null && q >= 0) q else -1
                    } catch (e: Exception) {
                        e.printStackTrace()
                        -1
                    }
                    owner.adapter.run {
                        val b = owner.binding
                        if (!updated || quantity >= 0) {
                            if (updated) {
                                if (singleMode) {
                                    if (!AppUtils.getValidVariations(data, true).isNullOrEmpty()) {
                                        val id = data.id ?: return
                                        val group = data.idGroup ?: return
                                        fragment?.let {
                                            (it as CartActionHandler).changeQuantity(id, group, data.idProduct, data.name, 1, data.dealGroup?.priceGroup, false, data)
                                        }
                                        return
                                    }
                                }
                                if (!singleMode) {
                                    if (!AppUtils.getValidVariations(data, false).isNullOrEmpty()) {
                                        val id = data.id ?: return
                                        val product = data.idProduct ?: return
                                        fragment?.let {
                                            (it as CartActionHandler).changeQuantity(id, product, null, data.name, 1, data.priceOriginal, false, data)
                                        }
                                        return
                                    }
                                }
                                updated = false
                                // pos starts at 0 and size at 1, so when no item matches, row 0 is
                                // the one notified and marked as updating.
                                var pos = 0
                                var size = 1
                                var notify = true
                                for ((index, item) in items.withIndex()) {
                                    if (item.idProduct != data.idProduct) continue
                                    pos = index
                                    val qty = updatedItems[index].quantity
                                    val curr = data.quantity ?: qty
                                    if (curr == qty) {
                                        if (curr != null) {
                                            item.quantity = curr + 1
                                        }
                                    } else if (qty != null && curr != null) {
                                        // A typed value replaces the +1: typed 4 against saved 1
                                        // gives size 3, and the local quantity is left unchanged.
                                        size = curr - qty
                                        notify = false
                                    }
                                    break
                                }
                                if (notify) {
                                    notifyItemChanged(pos)
                                } else {
                                    owner.hideKeyboard()
                                }
                                // Here isUpdate is set after the notify call; the decrease branch
                                // sets it inside the search loop.
                                items[pos].isUpdate = true
                                if (singleMode) {
                                    val id = data.id ?: return
                                    val group = data.idGroup ?: return
                                    fragment?.let {
                                        (it as CartActionHandler).changeQuantity(id, group, data.idProduct, data.name, size, data.dealGroup?.priceGroup, false, null)
                                    }
                                    return
                                }
                                val id = data.id ?: return
                                val product = data.idProduct ?: return
                                fragment?.let {
                                    (it as CartActionHandler).changeQuantity(id, product, null, data.name, size, data.priceOriginal, false, null)
                                }
                            } else {
                                context?.run {
                                    b?.iconEnd?.setColorFilter(ColorResources.getColor(this, R.color.icon_tint_grey))
                                    b?.iconAction?.setColorFilter(ColorResources.getColor(this, R.color.icon_tint_grey))
                                }
                                b?.inputField?.isEnabled = false
                            }
                        } else {
                            // invalid quantity entered: restore the saved one
                            owner.hideKeyboard()
                            var pos: Int? = null
                            items.forEachIndexed { i, it ->
                                if (it.idProduct == data.idProduct) {
                                    pos = i
                                }
                            }
                            pos?.run {
                                items[this].quantity = updatedItems[this].quantity
                                items[this].quantity?.run {
                                    b?.inputField?.setText(this.toString())
                                }
                                notifyItemChanged(this)
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    public override fun executeBindings() {
        // String texts
        var string1: String? = null
        var string2: String? = null
        var string3: String? = null
        var string4: String? = null
        var string5: String? = null
        // Dirty Flag
        val dirtyFlag = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }

        val vm = viewModel
        // Each field mask is that field's own bit plus 0x60. For example, a currency-only change
        // (0x1) matches just 0x61, so only nameView is rewritten, while 0x20 or 0x40 re-reads all
        // five fields.
        if (dirtyFlag and 0x7fL != 0L) {
            if (dirtyFlag and 0x61L != 0L) {
                run {
                    val data = vm?.currency
                    // updateRegistration ties this observable to slot 0, so its changes return to
                    // onFieldChange with localFieldId 0; a null view model removes the earlier
                    // registration.
                    updateRegistration(0, data)
                    string4 = if (data != null) data.get() as String? else null
                }
            }
            if (dirtyFlag and 0x62L != 0L) {
                run {
                    val data = vm?.quantity
                    updateRegistration(1, data)
                    string1 = if (data != null) data.get() as String? else null
                }
            }
            if (dirtyFlag and 0x64L != 0L) {
                run {
                    val data = vm?.unit
                    updateRegistration(2, data)
                    string5 = if (data != null) data.get() as String? else null
                }
            }
            if (dirtyFlag and 0x68L != 0L) {
                run {
                    val data = vm?.name
                    updateRegistration(3, data)
                    string2 = if (data != null) data.get() as String? else null
                }
            }
            if (dirtyFlag and 0x70L != 0L) {
                run {
                    val data = vm?.price
                    updateRegistration(4, data)
                    string3 = if (data != null) data.get() as String? else null
                }
            }
        }
        // Listeners are attached only when 0x40 is set, which happens in init and invalidateAll
        // but not in setViewModel.
        if (dirtyFlag and 0x40L != 0L) {
            this.cardMiddle.setOnClickListener(decreaseListener);
            this.cardBottom.setOnClickListener(increaseListener);
        }
        if (dirtyFlag and 0x62L != 0L) {
            // The quantity string is written into the editable field that onClick later reads back
            // through data.quantity.
            TextViewBindingAdapter.setText(this.inputField, string1)
        }
        if (dirtyFlag and 0x68L != 0L) {
            TextViewBindingAdapter.setText(this.priceView, string2)
        }
        if (dirtyFlag and 0x64L != 0L) {
            TextViewBindingAdapter.setText(this.oldPriceView, string5)
        }
        if (dirtyFlag and 0x70L != 0L) {
            TextViewBindingAdapter.setText(this.priceLabel, string3)
        }
        if (dirtyFlag and 0x61L != 0L) {
            TextViewBindingAdapter.setText(this.nameView, string4)
        }
    }

    /**
     * Reports whether any bit is still waiting for executeBindings.
     */
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * localFieldId is the slot number given to updateRegistration: 0 currency, 1 quantity, 2 unit,
     * 3 name, 4 price. fieldId 0 is what ObservableField.set reports, and any other id returns
     * false without scheduling work.
     */
    public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> {
                observable as ObservableField<*>?
                onChangeItemTitle(fieldId)
            }
            1 -> {
                observable as ObservableField<*>?
                onChangeItemLabel(fieldId)
            }
            2 -> {
                observable as ObservableField<*>?
                onChangeItemDiscount(fieldId)
            }
            3 -> {
                observable as ObservableField<*>?
                onChangeItemPrice(fieldId)
            }
            4 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x10L
                    }
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Only variable id 1 is accepted; any other id leaves the binding unchanged and returns false.
     */
    public override fun setVariable(variableId: Int, data: Any?): Boolean {
        var variable = true
        if (1 == variableId) {
            setViewModel(data as CartItemViewModel?)
        } else {
            variable = false
        }
        return variable
    }

    /**
     * Setting 0x20 makes the next pass re-read all five fields from the new model, but it does not
     * reattach the click listeners.
     */
    override fun setViewModel(cartItemViewModel: CartItemViewModel?) {
        this.viewModel = cartItemViewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x20L
        }
        notifyChange()
        requestRebind()
    }

    /**
     * Sets 0x2, the bit executeBindings reads as the quantity field.
     */
    fun onChangeItemLabel(i: Int): Boolean {
        return if (i == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            true
        } else {
            false
        }
    }

    /**
     * Sets 0x1, the bit executeBindings reads as the currency field.
     */
    fun onChangeItemTitle(i: Int): Boolean {
        return if (i == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            true
        } else {
            false
        }
    }

    /**
     * Sets 0x8, the bit executeBindings reads as the name field.
     */
    fun onChangeItemPrice(i: Int): Boolean {
        return if (i == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            true
        } else {
            false
        }
    }

    /**
     * Sets 0x4, the bit executeBindings reads as the unit field.
     */
    fun onChangeItemDiscount(i: Int): Boolean {
        return if (i == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * Maps layout ids to slots 8–14 of the array mapBindings fills; these are the views that
         * have no binding tag of their own.
         */
        val viewIdIndexMap: SparseIntArray
        init {
            viewIdIndexMap = SparseIntArray()
            viewIdIndexMap.put(R.id.cardImageImageView, 8)
            viewIdIndexMap.put(R.id.cartItemDividerBottom, 9)
            viewIdIndexMap.put(R.id.cartItemDividerTop, 10)
            viewIdIndexMap.put(R.id.cartItemContentLayout, 11)
            viewIdIndexMap.put(R.id.iconEnd, 12)
            viewIdIndexMap.put(R.id.iconAction, 13)
            viewIdIndexMap.put(R.id.cartItemCardTop, 14)
        }
    }

    /**
     * Replaces all pending bits with 0x40 only; because every field mask includes that bit, the
     * next pass still refreshes every field and reattaches the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 64L }
        requestRebind()
    }
}
