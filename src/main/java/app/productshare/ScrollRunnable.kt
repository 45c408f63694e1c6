/*
 * Scrolls the product profile's scroll view vertically to a view chosen by kind: kinds 0 and 1 go
 * to the top of cardFour, 2 and 3 to the bottoms of rowSeven and rowEight, and any other kind to
 * the top of labelEleven.
 */
package app.productshare

import com.zalrivex.social.views.productProfile.ProductProfileActivity

class ScrollRunnable(private val activity: ProductProfileActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.binding.scrollView.scrollTo(0, activity.binding.cardFour.top)
            1 -> activity.binding.scrollView.scrollTo(0, activity.binding.cardFour.top)
            2 -> activity.binding.scrollView.scrollTo(0, activity.binding.rowSeven.bottom)
            3 -> activity.binding.scrollView.scrollTo(0, activity.binding.rowEight.bottom)
            else -> activity.binding.scrollView.scrollTo(0, activity.binding.labelEleven.top)
        }
    }
}
