package app.adapters

import com.zalrivex.social.data.remote.model.product.Product

/** Product rows of the home list: a product picked, or a list left empty. */
interface ProductSelectionCallback : FilterCallback {
    fun onEmpty()

    fun onProductSelected(product: Product?)
}
