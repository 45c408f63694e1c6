package app.cart.view

import com.zalrivex.social.data.remote.model.carts.Cart

/**
 * A cart page as its rows see it: a row's quantity change (delta or new size, with remove when
 * the line goes) goes back to the page that shows it.
 */
interface CartActionHandler {
    fun changeQuantity(
        cartId: String?,
        productOrGroupId: String?,
        productId: String?,
        name: String?,
        quantity: Int,
        price: Double?,
        remove: Boolean,
        cart: Cart?
    )
}
