package homeview

import android.view.View
import com.zalrivex.social.views.main.ui.home.HomeFragment

/**
 * Observes the home fragment's sticky-bar flags, which the list's scroll listener raises once the
 * list scrolled past the bar's row: kind 0 shows or hides the home bar, kind 1 the filter bar.
 */
class FlagObserver(val fragment: HomeFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val bar = if (kind == 0) fragment.binding?.homeBar else fragment.binding?.filterBar
        bar?.visibility = if (value as Boolean? == true) View.VISIBLE else View.GONE
    }
}
