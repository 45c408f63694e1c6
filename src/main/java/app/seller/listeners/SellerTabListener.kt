/*
 * Keeps the seller screen's view pager in step with its tab bar and restyles each tab's custom
 * view. A selected tab gets coal-black text and icon tint on a light-pink card, and an unselected
 * tab gets gray text and icons on a white card. Styling relies on the custom view holding views
 * with the customTabLayoutText and customTabLayoutCardContainer ids. If the tab, its custom view
 * or either child is missing, those steps are skipped without error.
 */
package app.seller.listeners

import app.content.ColorResources
import app.res.ColorResolver
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.zalrivex.social.R
import com.zalrivex.social.views.seller.SellerActivity
import com.google.android.material.tabs.TabLayout

class SellerTabListener(activity: SellerActivity) : TabLayout.OnTabSelectedListener {
    private val activity = activity

    /**
     * Reselecting does nothing, so tapping the current tab neither moves the pager nor restyles
     * the tab.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // The tab position is used directly as the page index, so tabs and pages must be in
            // the same order.
            activity.binding.viewPager.currentItem = it.position
        }
        val tabView = tab?.customView
        val tabText = tabView?.findViewById<TextView>(R.id.customTabLayoutText)
        val tabCardView = tabView?.findViewById<CardView>(R.id.customTabLayoutCardContainer)
        tabText?.setTextColor(
            ColorResolver.resolve(
                activity.resources, R.color.coal_black
            )
        )
        // Tints every compound drawable (left, top, right, bottom) with SRC_IN so the icons take
        // the text color. Empty slots are null and are skipped.
        tabText?.context?.let { context ->
            tabText.compoundDrawables.forEach { drawable ->
                drawable?.colorFilter = PorterDuffColorFilter(
                    ColorResources.getColor(
                        context, R.color.coal_black
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        }
        tabCardView?.setCardBackgroundColor(
            ColorResolver.resolve(
                activity.resources,
                R.color.sc_pink_x_light
            )
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tabView = tab?.customView
        val tabText = tabView?.findViewById<TextView>(R.id.customTabLayoutText)
        val tabCardView = tabView?.findViewById<CardView>(R.id.customTabLayoutCardContainer)
        tabText?.setTextColor(
            ColorResolver.resolve(
                activity.resources, R.color.sc_gray
            )
        )
        tabText?.context?.let { context ->
            tabText.compoundDrawables.forEach { drawable ->
                drawable?.colorFilter = PorterDuffColorFilter(
                    ColorResources.getColor(
                        context, R.color.sc_gray
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        }
        tabCardView?.setCardBackgroundColor(
            ColorResolver.resolve(
                activity.resources,
                R.color.sc_white_m
            )
        )
    }
}
