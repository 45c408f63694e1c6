package app.ui.orderrate

import android.widget.RatingBar
import com.zalrivex.social.views.orderRate.OrderRateActivity

class RatingChangeListener(private val activity: OrderRateActivity) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // a rating below one star is raised to one star
        if (ratingBar.rating.toInt() < 1)
            // toInt truncates, so 0.5 is raised to 1.0, while 1.5 is kept.
            activity.binding.ratingBar.rating = 1.0f

        activity.binding.subtitleView?.text = ratingBar.rating.toString()
    }
}
