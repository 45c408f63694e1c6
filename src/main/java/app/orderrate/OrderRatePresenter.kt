/*
 * Presenter for the order-rating screen that launches jobs on viewModelScope: fetchProduct starts
 * FetchProductJob, and submitRating starts SubmitRatingJob. submitRating builds a
 * RatingProductRequest from the activity's intent extras, comment field and rating bar. Both
 * methods check connectivity first and show the not_responding2 message instead when offline.
 */
package app.orderrate

import androidx.lifecycle.viewModelScope
import scheduler.SchedulerProvider
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.rating.RatingProductRequest
import com.zalrivex.social.views.orderRate.OrderRateActivity
import kotlinx.coroutines.launch

class OrderRatePresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<OrderRateView>(dataManager, schedulerProvider) {

    // Cleared when a rating request starts, set again when it fails; submitRating only sends while it is true.
    var retryPending: Boolean = false

    fun fetchProduct(productId: String) {
        if (dataManager.connect.isConnected) {
            viewModelScope.launch {
                FetchProductJob(this@OrderRatePresenter, productId).run()
            }
        } else {
            (viewRef as? BaseActivity)?.showMessageResId(R.string.not_responding2)
        }
    }

    fun submitRating() {
        // The call returns silently while retryPending is false, and with its initial false value
        // nothing is sent until something sets it. A missing OrderRateActivity view, order or
        // product extra, or dataHolder presenter also ends the call without any message.
        if (!retryPending) return
        val activity = (viewRef as? OrderRateActivity) ?: return
        val orderId = activity.intent.getStringExtra("INTENT_ORDER_ID") ?: return
        val productId = activity.intent.getStringExtra("INTENT_PRODUCT_ID") ?: return
        val editable = activity.binding.commentInput.text
        // A null or whitespace-only comment is sent as an empty string; otherwise the text is
        // trimmed, so "  nice " becomes "nice".
        val comment = if (editable == null || editable.trim().length == 0) "" else activity.binding.commentInput.text.toString().trim()
        activity.hideKeyboard()
        val presenter = activity.dataHolder as? OrderRatePresenter ?: return
        // The float rating is truncated toward zero, so 3.5 stars is sent as 3.
        val rating = activity.binding.ratingBar.rating.toInt()
        val request = RatingProductRequest(orderId, productId, rating, comment)
        if (presenter.dataManager.connect.isConnected) {
            (presenter.viewRef as? BaseActivity)?.showNonCancelableProgress(true)
            presenter.viewModelScope.launch {
                SubmitRatingJob(presenter, request).run()
            }
        } else {
            (presenter.viewRef as? BaseActivity)?.showMessageResId(R.string.not_responding2)
        }
    }
}
