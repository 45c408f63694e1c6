package app.reviews

import androidx.databinding.ObservableField
import app.util3.AppUtils
import app.util3.formatOneDecimal
import com.zalrivex.social.data.remote.model.rating.Rating

/**
 * A review row of the product reviews screen (rv_item_review): the reviewer's name, the stars and
 * their value in brackets, the comment and the day it was written.
 */
class ProfileOwner(rating: Rating) {
    @JvmField
    val name = ObservableField<String>(rating.nameUser)

    @JvmField
    val rating = ObservableField<Float>(rating.rating)

    @JvmField
    val count = ObservableField<String>(rating.rating?.let { "(${it.toString().formatOneDecimal()})" })

    @JvmField
    val bio = ObservableField<String>(rating.comment)

    @JvmField
    val countView = ObservableField<String>(AppUtils.formatDate(AppUtils.parseDate(rating.createdAt)))
}
