package seller.reviews.presenter

import androidx.databinding.ObservableField
import app.adapter.MultiViewAdapter
import app.ui.binding.RatingItemBinding2
import app.util3.ImageLoader
import app.util3.formatOneDecimal
import com.zalrivex.social.data.remote.model.rating.Rating
import telnolor.ItemViewHolder

/**
 * A review row of the seller reviews screen (rv_item_review_seller): the reviewed product's name
 * and image (a tap on the image opens the product), the stars and their value in brackets, and the
 * comment.
 */
class ProductReviewViewModel(@JvmField val rating: Rating, @JvmField val holder: ItemViewHolder) {
    @JvmField
    val info = ObservableField<String>(rating.productName)

    @JvmField
    val subtitle = ObservableField<String>(rating.comment)

    @JvmField
    val ratingScore = ObservableField<Float>(rating.rating)

    @JvmField
    val count = ObservableField<String>(rating.rating?.let { "(${it.toString().formatOneDecimal()})" })

    init {
        // The seller reviews adapter keeps its image loader in host (helper is the screen).
        val binding = holder.binding as RatingItemBinding2
        ((holder.adapter as MultiViewAdapter).host as ImageLoader?)?.loadShapedImage(rating.productImg, binding.imageView, 0)
    }
}
