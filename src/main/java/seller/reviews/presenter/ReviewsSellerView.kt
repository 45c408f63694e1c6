package seller.reviews.presenter

import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.rating.Rating
import com.zalrivex.social.data.remote.model.seller.Seller

/**
 * The seller reviews screen as its presenter's view: the seller and the page of ratings it loads,
 * and the messages and progress of its calls. ReviewsSellerActivity implements it (the messages
 * through BaseActivity).
 */
interface ReviewsSellerView {
    fun showMessage(message: String?)

    fun showMessageResId(message: Int)

    fun showErrorFromThrowable(throwable: Throwable?)

    fun showCancelableProgress(isCanceled: Boolean)

    fun bindSeller(seller: Seller)

    fun showRatings(
        mRatings: ArrayList<Rating>,
        selectedFirstFilters: ArrayList<Filter>?,
        selectedSecondFilters: ArrayList<Filter>?,
        mPage: Int
    )
}
