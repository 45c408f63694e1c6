package app.products

import com.zalrivex.social.data.remote.model.product.Product

/**
 * The catalogue as its presenter's view: the group deal of a product once the tutorial is done,
 * and the retry of its error view. ProductsActivity implements it; callers cast it back to the
 * activity for the rest.
 */
interface ProductsView {
    fun onGroupPurchaseClick(product: Product)

    fun onRetry()

    fun showToastResId(message: Int)
}
