package app.product.wishlist

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.seller.Seller

/**
 * The product page as its presenter's view: what the presenter's loaders report to it.
 * ProductProfileActivity implements it (the messages and progress through BaseActivity).
 */
interface ProductProfileView {
    fun showMessage(message: String?)

    fun showMessageResId(message: Int)

    fun showToastResId(message: Int)

    fun showErrorFromThrowable(throwable: Throwable?)

    fun showNonCancelableProgress(isCanceled: Boolean)

    fun reloadProduct()

    fun bindSeller(seller: Seller)

    fun onSetGroups(totalGroups: String?, groups: ArrayList<Group>)

    fun bindGroupOrders(
        totalGroups: String?, orderGroups: ArrayList<Group>,
        listView: RecyclerView, label: TextView, progressView: LottieAnimationView?,
        emptyView: LottieAnimationView?, totalRowCount: String?, currentPage: Int
    )

    fun showGroupDealDialog(product: Product)

    fun markGuideStepDone(step: Int)
}
