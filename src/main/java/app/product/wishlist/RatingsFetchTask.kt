/*
 * Fetches ratings for one product and binds them on the product profile activity when the response
 * is status 200 with ok set and non-null data. Other statuses are only logged, and exceptions are
 * logged with no message shown to the user.
 */
package app.product.wishlist

import android.util.Log
import com.zalrivex.social.data.remote.model.rating.Ratings
import com.zalrivex.social.data.remote.model.rating.RatingsProductResponse
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import timber.log.Timber

class RatingsFetchTask(
    private val presenter: ProductProfilePresenter,
    private val productId: String
) {
    suspend fun fetch() {
        try {
            val response = presenter.dataManager.fetchRatingsProduct(productId, null, null, 1, 1)

            if (response != null) {
                val meta = response.raw()
                val body: RatingsProductResponse? = response.body()

                // Non-200 responses skip binding and reach only the debug log below.
                if (response.code() == 200) {
                    val ratingsResponse = body

                    if (ratingsResponse != null && ratingsResponse.ok) {
                        val ratings: Ratings? = ratingsResponse.data
                        if (ratings != null) {
                            (presenter.viewRef as ProductProfileActivity?)?.bindRatings(ratings)
                        }
                    }
                }
                // Response logging
                Timber.log(
                    Log.DEBUG,
                    "LogAppShop : " + "$response ||| $body ||| ${response.errorBody()} ||| $meta"
                )
            }
        } catch (ex: Exception) {
            // Each exception caught here, CancellationException included, ends in this log line
            // and nothing else.
            Timber.log(
                Log.ERROR, "LogAppShop : " + "$ex  |  ${ex.localizedMessage}"
            )
        }
    }
}
