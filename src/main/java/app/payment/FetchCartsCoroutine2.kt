/*
 * Loads the group cart list through the presenter's data manager, keeps only the entries that may
 * be shown, and publishes the cart counts to the data manager's fields. The counts are updated
 * only when the response has HTTP 200, a non-null body, a true ok flag and non-null data. Any
 * other non-null response is only logged. Any exception is caught and logged, so the caller never
 * sees a failure.
 */
package app.payment

import network.rawResponse
import network.errorBody
import network.body
import timber.log.Timber
import app.util3.AppUtils
import com.zalrivex.social.data.remote.model.carts.Cart

class FetchCartsCoroutine2(private val presenter: PaymentPresenter) {

    suspend operator fun invoke() {
        try {
            val response = presenter.getDataManager().fetchCartsGroup()
            if (response != null) {
                val responseMeta = response.rawResponse
                val responseBody = response.body
                if (responseMeta.code == 200 && responseBody != null) {
                    if (responseBody.ok) {
                        val listData = responseBody.data
                        if (listData != null) {
                            // Cartlist Filter for display allowed items only
                            val cartItemList = ArrayList<Cart>()
                            for (cartItem in listData) {
                                // By operator precedence this reads as (time set and above 0.0) or
                                // (creator is the current user), so an item with null or zero time
                                // still passes when the current user created it.
                                if (cartItem.time != null && cartItem.time!! > 0.0 || cartItem.createdBy == presenter.getDataManager().getCurrentUserId()) {
                                    cartItemList.add(cartItem)
                                }
                            }
                            // Set Cart Items
                            val cartCountGroup = AppUtils.countCartItems(true, cartItemList, presenter.getDataManager())
                            presenter.getDataManager().cartCountGroup.postValue(cartCountGroup)
                            // The total adds the single-cart count, or 0 when it holds null; for
                            // example, a group count of 3 plus a single count of 2 sets 5.
                            val cartCountAll: Int = presenter.getDataManager().cartCountSingle.getValue() ?: 0
                            presenter.getDataManager().cartCount.setValue(cartCountGroup + cartCountAll)
                        }
                    }
                }
                logResponse("$response ||| $responseBody ||| ${response.errorBody} ||| $responseMeta")
            }
        } catch (throwable: Exception) {
            logError(throwable)
        }
    }

    private fun logResponse(content: String) {
        Timber.log(3, "LogAppZalriVex : $content")
    }

    private fun logError(throwable: Throwable) {
        Timber.log(6, "LogAppZalriVex : $throwable  |  ${throwable.localizedMessage}")
    }
}
