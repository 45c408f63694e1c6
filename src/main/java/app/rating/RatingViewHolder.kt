package app.rating

import app.adapters.MultiTypeAdapter
import app.ui.base.BaseViewHolder
import app.ui.binding.AvatarImageBinding
import com.zalrivex.social.data.remote.model.order.OrderClaimStatus

/**
 * Avatar row of MultiTypeAdapter type 1 (the delivery groups of an order status): shows the
 * group's profile picture.
 */
class RatingViewHolder(val adapter: MultiTypeAdapter, val binding: AvatarImageBinding) : BaseViewHolder(binding.root) {
    override fun bind(position: Int) {
        val status = adapter.items[position] as OrderClaimStatus
        adapter.helper?.loadShapedImage(status.imgProfile, binding.imageView, 1)
    }
}
