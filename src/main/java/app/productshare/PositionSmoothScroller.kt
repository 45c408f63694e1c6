package app.productshare

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller of the group lists (kind 0: the product page's groups, kind 1: the failed-group
 * screen's alternatives): the target row comes to rest at the top of the list.
 */
class PositionSmoothScroller(context: Context, private val kind: Int) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
