package seller.reviews.presenter

import com.zalrivex.social.data.remote.model.seller.Seller

/**
 * The seller reviews screen as its presenter's view: the seller it loads, and the messages and
 * progress of its calls. ReviewsSellerActivity implements it (the messages through BaseActivity).
 */
interface ReviewsSellerView {
    fun showMessage(message: String?)

    fun showMessageResId(message: Int)

    fun showErrorFromThrowable(throwable: Throwable?)

    fun showCancelableProgress(isCanceled: Boolean)

    fun bindSeller(seller: Seller)
}
