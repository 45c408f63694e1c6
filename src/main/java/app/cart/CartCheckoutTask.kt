package app.cart

import app.cart.group.CartGroupFragment

/**
 * Posted when the data layer marks the carts changed (cartReload): kind 0 reloads the group cart
 * page, keeping an open group; kind 1 reloads the personal cart page.
 */
class CartCheckoutTask(private val fragment: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (fragment as CartGroupFragment).reloadCarts()
            1 -> (fragment as CartCheckoutFragment).refreshCart()
        }
    }
}
