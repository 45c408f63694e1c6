package app.products

import com.zalrivex.social.data.remote.model.product.Product

/**
 * A product card's holder as its row model sees it: the model binds the product into it, and the
 * card's buttons (details, buy) and the wishlist's remove reach the holder's list through it.
 */
interface CardCallback {
    fun bindProduct(product: Product, free_product: Boolean)

    fun onProductClick(product: Product)

    fun onProductAction(product: Product)

    fun removeProduct(product: Product)
}
