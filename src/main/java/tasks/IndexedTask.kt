package tasks

import com.zalrivex.social.views.main.ui.home.HomeFragment
import kotlin.jvm.internal.Ref

/**
 * Posted by HomeFragment.scheduleAutoScroll (kind 18): scrolls the home list to the row held in
 * target, the first product row, and marks that row for the home tutorial.
 */
class IndexedTask(val kind: Int, val fragment: HomeFragment, val target: Ref.IntRef) : Runnable {
    override fun run() {
        if (target.element >= 0) {
            fragment.binding?.tertiaryList?.smoothScrollToPosition(target.element)
            // The row reached carries the home tutorial: bound again, it starts the guide.
            fragment.homeListAdapter.items[target.element].isGuide = true
            fragment.homeListAdapter.notifyItemChanged(target.element)
        }
    }
}
