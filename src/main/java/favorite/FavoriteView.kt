package favorite

import com.zalrivex.social.data.remote.model.product.Product

/**
 * The wishlist screen as its presenter's view (FavoritePresenter names it FavoriteNavigator): the
 * messages its loaders report, the group deal of a product once the tutorial is done, and the
 * reload after a group dialog. FavoriteActivity implements it (the messages through BaseActivity).
 */
interface FavoriteView {
    fun showMessage(message: String?)

    fun showMessageResId(message: Int)

    fun showToastResId(message: Int)

    fun showErrorFromThrowable(throwable: Throwable?)

    fun showProduct(product: Product)

    fun onReload()
}
