/*
 * Sets a RatingBar's rating only when it differs from the current one.
 */
package app.util2

import android.widget.RatingBar

object CoreUtils {
    @JvmStatic
    fun setRatingIfChanged(ratingBar: RatingBar, rating: Float) {
        if (ratingBar.rating != rating) {
            ratingBar.rating = rating
        }
    }
}
