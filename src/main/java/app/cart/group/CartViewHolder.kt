/*
 * Binds one cart row by wrapping the adapter item at the position, which must be a Cart, in a
 * CartItemViewModel with the adapter's context and this holder.
 */
package app.cart.group

import app.cart.view.VariationAdapter
import app.ui.binding.ShapeCardBinding
import app.dialog.ActionClickListener
import app.ui.base.BaseViewHolder
import com.zalrivex.social.data.remote.model.carts.Cart

class CartViewHolder(
    val presenter: VariationAdapter,
    val binding: ShapeCardBinding
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val c = binding
        val item = presenter.items[position] as Cart
        val ctx = presenter.context
        val viewModel = CartItemViewModel(item, ctx, this)
        c.setViewModel(viewModel)
        // Row clicks go to ActionClickListener with action 9, the adapter and the bound cart.
        itemView.setOnClickListener(ActionClickListener(9, presenter, item))
        // Applies the new binding immediately rather than on the next frame.
        binding.executePendingBindings()
    }
}
