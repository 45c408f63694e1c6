/*
 * Builds the display state for a claim card. It loads the profile image, then colors and labels
 * the subtitle from the claim status, decides title visibility and the card background, and
 * exposes the name and formatted reward as observable fields for data binding. All view styling
 * happens in init as a side effect of construction, and ClaimViewHolder creates one instance per
 * bind.
 */
package app.order.claim

import android.view.View
import androidx.databinding.ObservableField
import app.util3.AppUtils
import app.res.ColorResolver
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.OrderClaimStatus

class ClaimViewModel(status: OrderClaimStatus, holder: ClaimViewHolder) {

    /**
     * Observable so that the layout bound through setItem can read them, and assigned once at the
     * end of init.
     */
    @JvmField
    val name: ObservableField<String>
    @JvmField
    val reward: ObservableField<String>

    init {
        holder.binding?.imageView?.let { imageView ->
            holder.adapter.helper?.loadShapedImage(status.imgProfile, imageView, 1)
        }

        // Starts as the neutral color, and the status branch and reward check below may overwrite
        // it, with the last assignment winning. E.g. ACCEPTED with reward "5" ends as active, a
        // pending status with reward "5" ends as active, and NOT_ACCEPTED ends as secondary_text.
        var background = R.color.background

        val context = holder.adapter.context
        if (context != null) {
            // The when yields the text color and, for the two known statuses, also changes the
            // card background as a side effect. Any other status, including null, gets the
            // secondary text color.
            holder.binding?.subtitleText?.let { subtitle ->
                val state = when (status.status) {
                    "NOT_ACCEPTED" -> {
                        background = R.color.secondary_text
                        R.color.error_red
                    }
                    "ACCEPTED" -> {
                        background = R.color.active
                        R.color.primary
                    }
                    else -> {
                        R.color.secondary
                    }
                }

                subtitle.setTextColor(
                    ColorResolver.getColor(
                        context.resources,
                        state
                    )
                )
            }

            // Uses the same status mapping for the text, so any unknown or null status reads as
            // pending.
            holder.binding?.apply {
                subtitleText?.text = holder.adapter.context?.getString(
                    when (status.status) {
                        "ACCEPTED" -> {
                            R.string.offer_accepted
                        }
                        "NOT_ACCEPTED" -> {
                            R.string.offer_declined
                        }
                        else -> {
                            R.string.offer_pending
                        }
                    }
                )
            }
        }

        // The reward title is only shown for a pending or accepted claim with a non-zero reward; the card is then highlighted.
        holder.binding?.subtitleText?.let { subtitle ->
            if (status.status?.trim().isNullOrEmpty() || status.status == "NOT_ACCEPTED" ||
                status.reward?.trim().isNullOrEmpty() || status.reward == "0" || status.reward == "0.0") {
                holder.binding?.titleText?.visibility = View.GONE
            } else {
                holder.binding?.titleText?.visibility = View.VISIBLE
                background = R.color.active
            }
            // The subtitle is made visible in every case, even when the title is hidden.
            subtitle.visibility = View.VISIBLE
        }

        // Without a context the card background is left unchanged, and the status colors above are
        // skipped as well.
        val cardContext = holder.adapter.context
        if (cardContext != null) {
            holder.binding?.cardView?.let { card ->
                card.setCardBackgroundColor(
                    ColorResolver.getColor(
                        cardContext.resources,
                        background
                    )
                )
            }
        }

        name = ObservableField("${status.name}")
        reward = ObservableField("${AppUtils.formatAmount(status.reward)}")
    }
}
