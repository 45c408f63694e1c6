package style

import android.content.res.ColorStateList
import android.widget.RatingBar
import androidx.core.content.ContextCompat
import com.zalrivex.social.R

/** Star colour of the rating bars (API 26+ progress tint), in the theme's rating yellow. */
object RatingBarStyler {
    @JvmStatic
    fun applyProgressTint(ratingBar: RatingBar) {
        ratingBar.progressTintList =
            ColorStateList.valueOf(ContextCompat.getColor(ratingBar.context, R.color.yellow_theme))
    }
}
