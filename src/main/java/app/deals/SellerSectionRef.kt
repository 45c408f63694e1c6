package app.deals

import android.view.View
import base.BaseView
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.seller.SellerGroup

/**
 * A product tab of the seller page as its presenter's view: what the tab's loaders report to it.
 * VendorProductsFragment implements it (getView, the error reports and the toast through its base
 * classes).
 */
interface SellerSectionRef : BaseView {
    fun getView(): View?

    fun showToast(messageResId: Int)

    fun setRefreshing(refreshing: Boolean)

    fun setLoadingVisible(visible: Boolean)

    fun showNetworkError()

    fun showPosts(page: Int, products: ArrayList<Product?>)

    fun showProducts(page: Int, products: ArrayList<Product?>)

    fun showGroups(groups: ArrayList<SellerGroup>)

    fun joinProduct(product: Product)

    fun openVariationSheet(product: Product)

    fun showProductInfo(scope: Int, product: Product, group: Group?)

    fun onProductClicked(product: Product, openVideo: Boolean)
}
