package app.products

import com.zalrivex.social.data.remote.model.product.Product

/**
 * Listener of a ProductAdapter (also named ItemTouchCallback by the screens that implement it):
 * told after each page is appended, when a wishlist row is removed, and of a row's cart and group
 * buttons.
 */
interface ProductListener {
    fun onEmpty()

    fun onProductSelected(product: Product)

    fun addToCart(product: Product)

    fun showGroupDialog(product: Product)
}
