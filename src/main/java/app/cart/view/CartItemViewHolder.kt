/*
 * Binds one cart entry from the adapter's item list to the data-binding layout through a fresh
 * view model per position. It also offers a way to drop focus from the quantity field and dismiss
 * the soft keyboard, swallowing any failure.
 */
package app.cart.view

import android.content.Context
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import app.ui.base.BaseViewHolder
import app.ui.binding.EditCardBinding
import com.zalrivex.social.data.remote.model.carts.Cart

class CartItemViewHolder(val adapter: CartAdapter, val binding: EditCardBinding): BaseViewHolder(binding.root) {
    var quantityWatcher: TextWatcher? = null

    override fun bind(index: Int) {
        val c: Cart = adapter.items[index]
        val context = adapter.context
        val singleMode = adapter.singleMode
        // The holder passes itself in, so the view model has a handle back to this row.
        val viewModel = CartItemViewModel(c, index, singleMode, context, this)
        binding.setViewModel(viewModel)
        // Applies the new view model now rather than on the next frame, so a recycled row does not
        // briefly show the previous entry.
        binding.executePendingBindings()
    }

    fun hideKeyboard(): Unit{
        // Each step has its own try, so a failure clearing focus still lets the keyboard be
        // hidden.
        try{binding.inputField?.clearFocus()}catch (exception: Exception){exception.printStackTrace()}
        try{
            val keyboard = adapter.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            keyboard?.hideSoftInputFromWindow(binding.inputField?.windowToken, 0)
        }catch (exception: Exception){exception.printStackTrace()}
    }
}
